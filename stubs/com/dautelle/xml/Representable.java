/*
 * Stand-in for the XML binding library's Representable type, which no registry here serves.
 * Written from this project's callers: its implementers declare it, and nothing calls it through
 * this type.
 */
package com.dautelle.xml;

public interface Representable
{
}
