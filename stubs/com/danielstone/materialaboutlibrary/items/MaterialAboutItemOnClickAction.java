/* Stand-in for the about-screen library, which no registry serves here. */
package com.danielstone.materialaboutlibrary.items;

public interface MaterialAboutItemOnClickAction {
    void onClick();
}
