// Stands in for the shell host's marker interface com.android.hgj.start.IStart: the game's start screen.
package com.android.hgj.start;

public interface IStart {
}
