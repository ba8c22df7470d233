// TEMPORARY placeholder for com.sysalin.tv.MainActivity (the lead writes the real activity in
// src/main/java); only here so worktree h6 compiles the TV channel deep links. Delete on merge.
package com.sysalin.tv

class MainActivity : android.app.Activity()
