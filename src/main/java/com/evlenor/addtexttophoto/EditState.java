/*
 * Six named states; their ordinals follow this order, starting at Saving.
 */
package com.evlenor.addtexttophoto;

public enum EditState {
    Saving,
    Ready,
    Menu,
    Finishing,
    Leaving,
    Pending,
}
