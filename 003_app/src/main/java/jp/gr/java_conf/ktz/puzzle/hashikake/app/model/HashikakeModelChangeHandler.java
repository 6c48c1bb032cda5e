/*
 * Turns ModelChangeEvents into state changes on a wrapped Model. SELECT_MODE sends the direction's
 * event code to nextStateAt at the event position. DETERMINE_MODE applies the direction's transit
 * code to each position the model last reported as modified, forwards or backwards according to
 * isTransitNext. Any other mode is ignored.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.app.model;

import java.awt.Point;

import jp.gr.java_conf.ktz.puzzle.framework.Model;
import jp.gr.java_conf.ktz.puzzle.framework.StateEventCode;
import jp.gr.java_conf.ktz.puzzle.hashikake.util.UtilityFuncs;

public class HashikakeModelChangeHandler implements ModelChangeListener, ModelChangeDispatcher {

  private Model mModel;

  public HashikakeModelChangeHandler(Model inModel) {
    mModel = inModel;
  }

  public void processModelChange(ModelChangeEvent inEvent) {
    switch (inEvent.getMode()) {
    case ModelChangeEvent.SELECT_MODE:
      selectionChanged(inEvent);
      break;
    case ModelChangeEvent.DETERMINE_MODE:
      selectionDetermined(inEvent);
      break;
    default:
      break;
    }
  }

  public void selectionChanged(ModelChangeEvent inEvent) {
    StateEventCode aCode = UtilityFuncs.getDirectionEventCode(inEvent.getDirection());
    Point aPressed = inEvent.getPos();

    mModel.nextStateAt(aPressed.x, aPressed.y, aCode);
  }

  public void selectionDetermined(ModelChangeEvent inEvent) {
    // Uses the model's pending modification record, so this must run before the model is flushed;
    // otherwise there are no positions to update.
    Point[] aModified = mModel.lastModified();

    StateEventCode aTransitCode = UtilityFuncs.resolveTransitCode(inEvent.getDirection());

    for (int i = 0; i < aModified.length; i++) {
      // isTransitNext chooses nextStateAt or prevStateAt for every position, using the same
      // transit code.
      if (inEvent.isTransitNext())
        mModel.nextStateAt(aModified[i].x, aModified[i].y, aTransitCode);
      else
        mModel.prevStateAt(aModified[i].x, aModified[i].y, aTransitCode);
    }
  }
}
