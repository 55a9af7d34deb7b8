/*
 * A Glide Key built from one non-null string. Two instances with equal strings are equal, share a
 * hash code and write the same bytes into the disk cache digest.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

public class StringSignature implements Key {

    public final String signature;

    public StringSignature(String signature) {
        // A null signature fails here with this message, so equals, hashCode and updateDiskCacheKey() never see
        // null.
        this.signature = Objects.requireNonNull(signature, "Signature cannot be null!");
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface, and the string's bytes in that charset are all
        // the digest receives.
        messageDigest.update(signature.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class must match, so a subclass instance never equals a StringSignature, even
        // with the same string.
        if (o == null || StringSignature.class != o.getClass()) {
            return false;
        }

        StringSignature that = (StringSignature) o;

        return signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return "StringSignature{" + "signature='" + signature + '\'' + '}';
    }
}
