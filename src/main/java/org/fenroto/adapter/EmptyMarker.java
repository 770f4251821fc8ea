package org.fenroto.adapter;

class EmptyMarker {};
