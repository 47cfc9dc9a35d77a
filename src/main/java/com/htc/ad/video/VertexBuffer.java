/*
 * Holds one GL buffer object name: create generates it, and destroy deletes it and zeroes the id
 * so that later destroy calls do nothing.
 */
package com.htc.ad.video;

import android.opengl.GLES20;

class VertexBuffer {

	private int bufferId;
	
	public boolean create() {
		int[] buffers = new int[1];
		GLES20.glGenBuffers(1, buffers, 0);
		GlUtils.checkGlError("glGenBuffers");
		bufferId = buffers[0];
		return true;
	}
	
	public void destroy() {
		if (0 != bufferId) {
			int[] buffers = new int[1];
			buffers[0] = bufferId;
			GLES20.glDeleteBuffers(1, buffers, 0);
			GlUtils.checkGlError("glDeleteBuffers");
			bufferId = 0;
		}
	}
	
	public int getBufferId() {
		return bufferId;
	}
}
