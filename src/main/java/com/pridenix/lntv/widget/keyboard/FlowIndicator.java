/*
 * Receives a Workspace and reports of its screen changes and scroll offsets, as FaceView's dot row
 * does.
 */
package com.pridenix.lntv.widget.keyboard;

import android.view.View;

public interface FlowIndicator {
	public void setWorkspace(Workspace workspace);

	public void onScreenChanged(View newScreen, int newScreenIndex);

	public void onWorkspaceScrollChanged(int x, int y, int oldx, int oldy);
}
