/*
 * Flips HomeScreen.suggestVisible on each tick of the timer from onSettingsChanged and sets the
 * hint background to match; cancel and finish do nothing.
 */
package vn.talribex.apps.ionline.board;

import gamebai.online.ivegast.R;
import vn.talribex.apps.ionline.util.TimerListener;

/** Swaps the top-up hint background on every timer tick. */
final class SuggestBlinkListener implements TimerListener {
   
    SuggestBlinkListener(HomeScreen home) {
        screen = home;
    }
    
    @Override
    public final void onTick() {
         screen.suggestVisible = !screen.suggestVisible;
         // nap1 goes with the visible phase and nap2 with the hidden one, so each 700 ms tick
         // swaps them.
         screen.suggestLabel.setBackgroundResource(screen.suggestVisible ? R.drawable.nap1 : R.drawable.nap2);
    }
    
    @Override
    public final void onCancel() {
    }
    
    @Override
    public final void onFinish() {
    }
    
    final HomeScreen screen;
}
