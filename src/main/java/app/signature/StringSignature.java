package app.signature;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Objects;

public class StringSignature implements f.c.a.m.c {

    public final String signature;

    public StringSignature(String signature) {
        // A null signature fails here with this message, so equals, hashCode and a() never see
        // null.
        this.signature = Objects.requireNonNull(signature, "Signature cannot be null!");
    }

    @Override
    public void a(MessageDigest messageDigest)
            throws UnsupportedEncodingException {
        // UTF-8 is always supported by Java, so the declared exception does not occur in practice.
        messageDigest.update(signature.getBytes("UTF-8"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Classes must match exactly, so an instance of a subclass never equals a StringSignature.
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
