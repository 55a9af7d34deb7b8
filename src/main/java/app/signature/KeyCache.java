package app.signature;

import java.util.concurrent.ConcurrentHashMap;

/** Кеш ключей-подписей. */
public final class KeyCache {
  /** Хеш-таблица для хранения пар: строка – ключ-подпись */
  public static final ConcurrentHashMap<String, f.c.a.m.c> cache = new ConcurrentHashMap<>();
}
