// Stands in for the shell host's marker interface com.android.hgj.inapp.IInApp: a screen of the app itself (not an ad's).
package com.android.hgj.inapp;

public interface IInApp {
}
