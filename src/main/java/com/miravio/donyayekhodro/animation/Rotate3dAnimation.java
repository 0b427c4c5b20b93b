/*
 * Interpolates three rotation angles over the animation's run and turns them into a 3D camera
 * matrix about the view's centre. initialize must run first, because it fixes the centre from the
 * view's size and creates the Camera that applyTransformation uses on every frame.
 */
package com.miravio.donyayekhodro.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about its centre, in 3D, from the given angles about the X, Y and Z axes to the
 * others.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromXDegrees, toXDegrees, fromYDegrees, toYDegrees,
			fromZDegrees, toZDegrees;
	private float centerX, centerY;
	private Camera camera;

	public Rotate3dAnimation(float fromXDegrees, float toXDegrees,
			float fromYDegrees, float toYDegrees, float fromZDegrees,
			float toZDegrees) {
		this.fromXDegrees = fromXDegrees;
		this.toXDegrees = toXDegrees;
		this.fromYDegrees = fromYDegrees;
		this.toYDegrees = toYDegrees;
		this.fromZDegrees = fromZDegrees;
		this.toZDegrees = toZDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// save and restore bracket the rotations so that each frame starts from an unrotated
		// camera, and the angles don't add up from one frame to the next.
		camera.save();
		// Each angle moves linearly with interpolatedTime: going from 0 to 90 about X, a time of
		// 0.5 gives 45 degrees.
		camera.rotateX(fromXDegrees + (toXDegrees - fromXDegrees) * interpolatedTime);
		camera.rotateY(fromYDegrees + (toYDegrees - fromYDegrees) * interpolatedTime);
		camera.rotateZ(fromZDegrees + (toZDegrees - fromZDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera rotates about the origin, so the centre is moved there before the rotation and
		// back after it, which keeps the view turning about its middle.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
