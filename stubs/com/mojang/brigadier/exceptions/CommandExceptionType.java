// Stand-in for brigadier's CommandExceptionType: only what the stand-in's commands use.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
