package app.signature;

import com.bumptech.glide.load.Key;

import java.util.concurrent.ConcurrentHashMap;

/** Кеш ключей-подписей. */
public final class KeyCache {
  /** Хеш-таблица для хранения пар: строка – ключ-подпись */
  public static final ConcurrentHashMap<String, Key> cache = new ConcurrentHashMap<>();
}
