/*
 * Declares an empty package-private class with no members or behavior.
 */
package org.fenroto.adapter;

class PlaceholderStub {
}
