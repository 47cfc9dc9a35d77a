/*
 * Builds a GL program: it compiles a vertex shader, then a fragment shader, attaches both to a new
 * program and links it, logging the info log on failure. create stops at the first failing step
 * and calls release, which deletes whichever objects exist and zeroes their ids, so after a failed
 * create getProgramId returns zero.
 */
package com.htc.ad.video;

import android.opengl.GLES20;

import com.htc.ad.common.Logger;

class ShaderProgram {
	
	protected int vertexShaderId;
	protected int fragmentShaderId;
	protected int programId;
		
	private boolean compileShader(int shaderId, String src) {
		GLES20.glShaderSource(shaderId, src);
		GLES20.glCompileShader(shaderId);
		int[] result = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, result, 0);             
        // A zero compile status means failure; the info log is read here, before release deletes
        // the shader.
        if (0 == result[0]) {
        	Logger.getInstance().e("htcAD", "fail to compile shader, " + GlUtils.getShaderInfoLog(shaderId));
        	return false;
        }
        return true;
	}
	
	private boolean linkProgram() {
		GLES20.glLinkProgram(programId);
		int[] result = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, result, 0);
		if (0 == result[0]) {
			Logger.getInstance().e("htcAD", "fail to link program, " + GlUtils.getProgramInfoLog(programId));
			return false;
		}
		return true;
	}
	
	public void release() {
		// Zeroing each id after deletion makes a repeated release call do nothing.
		if (0 != programId) {
			GLES20.glDeleteProgram(programId);
			programId = 0;
		}
		if (0 != vertexShaderId) {
			GLES20.glDeleteShader(vertexShaderId);
			vertexShaderId = 0;
		}
		if (0 != fragmentShaderId) {
			GLES20.glDeleteShader(fragmentShaderId);
			fragmentShaderId = 0;
		}
	}
	
	public boolean create(String vertexShaderSource, String fragmentShaderSource) {
		
        vertexShaderId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		if (!compileShader(vertexShaderId, vertexShaderSource)) {
			release();
			return false;
		}
		
		fragmentShaderId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		if (!compileShader(fragmentShaderId, fragmentShaderSource)) {
			release();
			return false;
		}
		
		// The program object is created only after both shaders have compiled, so a compile
		// failure never leaves a program to clean up.
		programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShaderId);
        GlUtils.checkGlError("glAttachShader mVertexShader");  
        GLES20.glAttachShader(programId, fragmentShaderId);
        GlUtils.checkGlError("glAttachShader mFragmentShader");  
        
        if (!linkProgram()) {
        	release();
        	return false;
        }
        
        return true;
	}
	
	public int getProgramId()
	{
		return programId;
	}
}
