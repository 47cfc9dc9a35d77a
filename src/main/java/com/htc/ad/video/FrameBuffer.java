/*
 * Holds one OpenGL ES 2.0 framebuffer name: create generates it and destroy deletes it, and
 * getFramebufferId exposes the id for binding through GlUtils.
 */
package com.htc.ad.video;

import android.opengl.GLES20;

class FrameBuffer {

	private int framebufferId;
	
	public boolean create() {
		int[] framebuffers = new int[1];
		GLES20.glGenFramebuffers(1, framebuffers, 0);
		GlUtils.checkGlError("glGenFramebuffers");
		framebufferId = framebuffers[0];
		return true;
	}
	
	public void destroy() {
		// Zero means no framebuffer is held, so destroy before create, or a second destroy,
		// deletes nothing.
		if (0 != framebufferId) {
			int[] framebuffers = new int[1];
			framebuffers[0] = framebufferId;
			GLES20.glDeleteFramebuffers(1, framebuffers, 0);
			GlUtils.checkGlError("glDeleteFramebuffers");
			framebufferId = 0;
		}
	}
	
	public int getFramebufferId() {
		return framebufferId;
	}
}
