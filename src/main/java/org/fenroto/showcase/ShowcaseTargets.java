package org.fenroto.showcase;

/**
 * What a ShowcaseView points at; every caller passes NO_TARGET.
 */
public interface ShowcaseTargets {

    ShowcaseTargets NO_TARGET = new ShowcaseTargets() {
    };
}
