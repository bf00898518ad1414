/*
 * Rotates a view around a vertical axis through (centerX, centerY) while moving it along Z,
 * building one matrix per frame with a Camera.
 */
package com.solderio.tool;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的翻转动画。reverse 为 true 时向后退到 depthZ，为 false 时从 depthZ 移回
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so the framework must initialize the animation before
		// applyTransformation runs.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		Matrix matrix = trans.getMatrix();
		// save and restore stop each frame's translate and rotate from piling up on the shared
		// Camera.
		camera.save();
		// Depth follows t: with reverse true it goes from 0 to depthZ, otherwise from depthZ to 0;
		// e.g. depthZ 300 at t 0.25 gives 75 or 225.
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? t : 1.0f - t));
		// The angle moves linearly, e.g. from 0 to 90 it is 45 at t 0.5.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting by minus the centre before the rotation and back after it makes the view pivot
		// on its centre rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
