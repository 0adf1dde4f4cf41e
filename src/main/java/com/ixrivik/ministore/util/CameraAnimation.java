/*
 * Animates a view frame by frame, rotating it around the Y axis from fromDegrees to toDegrees
 * while moving it along Z. Each frame's matrix is built with a Camera created in initialize, so
 * the framework must call initialize before any frame.
 */
package com.ixrivik.ministore.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class CameraAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private float pivotX;
	private float pivotY;
	private final float depthZ;
	private final boolean reverse;
	private Camera camera;

	Random random = new Random();

	public CameraAnimation(float fromDeg, float toDeg, float cx, float cy, float dz,
			boolean isReverse) {

		// 从哪里开始转
		this.fromDegrees = fromDeg;

		// 到那个位置转
		this.toDegrees = toDeg;

		// 相机中心点
		this.pivotX = cx;
		this.pivotY = cy;

		// Z轴方向的位移
		this.depthZ = dz;
		this.reverse = isReverse;

	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		camera = new Camera();
	}

	// 根据插值时间计算绕Y轴的旋转角度和Z轴位移
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear interpolation: going from 0 to 90 at interpolatedTime 0.5 gives 45.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * // 这个变量的不同来确定旋转的角度
				interpolatedTime);

		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save and restore stop each frame's translate and rotate from adding to the previous
		// frame's state. With reverse true, the depth grows from 0 to depthZ; otherwise it shrinks
		// from depthZ to 0.
		camera.save();

		// reverse用来确定进入相机还是退出相机的标志
		if (reverse) {
			camera.translate(0, 0, depthZ * interpolatedTime);
		} else {
			camera.translate(0, 0, depthZ * (1.0f - interpolatedTime));
		}

		camera.rotateY(degrees); // 在Y轴上旋转，对应degrees
		camera.getMatrix(matrix);
		camera.restore();

		// 以下两行代码是用来实现在3D变换的时候图片仍然能在屏幕的中心
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}

}
