package net.ixdavel.multiplatform.core;

public final class R {
    private R() {
    }
}
