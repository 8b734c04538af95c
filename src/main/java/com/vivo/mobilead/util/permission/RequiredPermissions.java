package com.vivo.mobilead.util.permission;

public class RequiredPermissions {
    public static final String[] PERMISSIONS = {}; // Permissions that must be declared in the manifest
}
