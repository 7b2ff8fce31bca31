// Stand-in for Brigadier: marker for exception types
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
