/*
 * States that MenuScreen checks in update and render to choose what to handle and draw.
 */
package com.evlenor.addtexttophoto;

enum MenuState {
    Menu,
    Loading,
    Ready
}
