package com.vivo.unionsdk.open;

/** Handed in by the game with VivoConfigInfo; the SDK keeps it with the config. */
public interface InitCallback {
}
