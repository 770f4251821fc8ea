/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package org.fenroto.adapter;

class EmptyMarker {};
