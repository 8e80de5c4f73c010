// Stand-in for brigadier's Message: only what the stand-in's commands use.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
