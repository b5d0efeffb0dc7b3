// Stand-in for the banner library, which can't be had here; own code written from the app's callers.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes the holder that builds and fills one banner page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
