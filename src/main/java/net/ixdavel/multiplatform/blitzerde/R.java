package net.ixdavel.multiplatform.blitzerde;

public final class R {
    private R() {
    }
}
