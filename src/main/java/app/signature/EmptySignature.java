package app.signature;

import java.security.MessageDigest;

/**
 * Single shared instance. Its a() writes nothing, so the digest stays unchanged.
 */
public final class EmptySignature implements f.c.a.m.c {

  public static final EmptySignature instance = new EmptySignature();

  @Override
  public void a(MessageDigest messageDigest) {
    // Do nothing.
  }
}
