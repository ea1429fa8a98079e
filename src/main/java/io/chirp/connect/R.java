package io.chirp.connect;

public final class R {
    public R() {
    }
}
