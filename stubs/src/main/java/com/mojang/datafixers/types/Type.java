// Stand-in for DataFixerUpper com.mojang.datafixers.types.Type: only named (the data fixer type of a block entity, always null here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
