package com.vivo.unionsdk.module.update;

public class VersionManager {
}
