/*
 * Defines an empty package-private class holding no state or behavior.
 */
package org.fenroto.adapter;

class EmptyPlaceholder {};
