package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Single shared instance. Its updateDiskCacheKey() writes nothing, so the digest stays unchanged.
 */
public final class EmptySignature implements Key {

  public static final EmptySignature instance = new EmptySignature();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }
}
