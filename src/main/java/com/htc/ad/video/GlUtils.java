/*
 * Static helpers that each wrap one GLES20 call and then run checkGlError, so failures are logged
 * under the call's name instead of thrown. Queries and texture generation write into one shared
 * one-element scratch array and return its value at once.
 */
package com.htc.ad.video;

import android.opengl.GLES20;

import com.htc.ad.common.Logger;

final class GlUtils {

	/**
	 * Shared output slot for glGetIntegerv, glGetProgramiv and glGenTextures; each helper reads
	 * scratch[0] right after its own call, before another helper can overwrite it.
	 */
	private static int[] scratch = new int[1];
	
	public static int getFramebufferBinding() {
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, scratch, 0);
		GlUtils.checkGlError("glGetIntegerv GL_FRAMEBUFFER_BINDING");
		return scratch[0];
	}
	
	public static int validateProgram(int program) {
		GLES20.glValidateProgram(program);
		GlUtils.checkGlError("glValidateProgram");
		// The status read here is GL_TRUE when the program can run in the current GL state and
		// zero otherwise; getProgramInfoLog gives the reason.
		GLES20.glGetProgramiv(program, GLES20.GL_VALIDATE_STATUS, scratch , 0);
		GlUtils.checkGlError("glGetProgramiv GL_VALIDATE_STATUS");
		return scratch[0];
	}
	
	public static void bindFramebufferTexture2D(int attachment, int texture) {
		// Attaches mipmap level 0 of the texture to the framebuffer currently bound, so
		// bindFramebuffer must come first; texture 0 detaches the attachment point.
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, attachment, GLES20.GL_TEXTURE_2D, texture, 0);
		GlUtils.checkGlError("glFramebufferTexture2D texture");
	}
	
	
	public static void checkGlError(String op) {
		int error;
        // GL can hold several error flags at once, and each glGetError call returns and clears
        // one, so the loop drains them all until GL_NO_ERROR, logging each one; execution
        // continues after any error.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.getInstance().e("htcAD", op + ": glError " + error);
        }
    }

	public static int getRenderbufferBinding() {
		GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, scratch, 0);
		GlUtils.checkGlError("glGetIntegerv GL_RENDERBUFFER_BINDING");
		return scratch[0];
	}

	public static String getProgramInfoLog(int program) {
		String ret = GLES20.glGetProgramInfoLog(program);
		GlUtils.checkGlError("glGetProgramInfoLog");
		return ret;
	}
	
	public static int getArrayBufferBinding() {
		GLES20.glGetIntegerv(GLES20.GL_ARRAY_BUFFER_BINDING, scratch, 0);
		GlUtils.checkGlError("glGetIntegerv GL_ARRAY_BUFFER_BINDING");
		return scratch[0];
	}
	

	public static void useProgram(int program) {
		GLES20.glUseProgram(program);
		GlUtils.checkGlError("glUseProgram");
	}

	public static int getElementArrayBufferBinding() {
		GLES20.glGetIntegerv(GLES20.GL_ELEMENT_ARRAY_BUFFER_BINDING, scratch, 0);
		GlUtils.checkGlError("glGetIntegerv GL_ELEMENT_ARRAY_BUFFER_BINDING");
		return scratch[0];
	}

	public static String getShaderInfoLog(int shader) {
		String ret = GLES20.glGetShaderInfoLog(shader);
		GlUtils.checkGlError("glGetShaderInfoLog");
		return ret;
	}
	
	public static int getCurrentProgram() {
		GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, scratch, 0);
		GlUtils.checkGlError("glGetIntegerv GL_CURRENT_PROGRAM");
		return scratch[0];
	}

	public static void bindFramebuffer(int framebuffer) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
		GlUtils.checkGlError("glBindFramebuffer frameBuffer"); 
	}

	public static void bindRenderbuffer(int renderbuffer) {
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbuffer);
		GlUtils.checkGlError("glBindRenderbuffer renderbuffer");
	}

	public static boolean isFramebufferComplete() {
		// Only GL_FRAMEBUFFER_COMPLETE counts as success; any other status, including 0 returned
		// when the check itself fails, yields false.
		int ret = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		GlUtils.checkGlError("glCheckFramebufferStatus");
		return (GLES20.GL_FRAMEBUFFER_COMPLETE == ret);
	}

	public static int genTexture() {
		GLES20.glGenTextures(1, scratch, 0);
		GlUtils.checkGlError("glGenTextures");
		return scratch[0];
	}
}
