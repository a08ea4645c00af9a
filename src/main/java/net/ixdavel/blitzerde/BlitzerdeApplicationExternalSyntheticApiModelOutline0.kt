package net.ixdavel.blitzerde
