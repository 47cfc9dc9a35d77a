/*
 * Shader text is loaded in init, while the GL program, framebuffer and vertex buffer are built
 * lazily inside render, where a GL context is current. If init never ran or an asset failed to
 * load, every render logs and returns without drawing. release frees the GL objects and keeps the
 * shader text, so the next render rebuilds them.
 */
package com.htc.ad.video;

import android.content.res.AssetManager;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.htc.ad.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Copies the video frame of the SurfaceTexture's external texture into the engine's 2D texture:
 * one quad drawn through a framebuffer that has the engine texture attached. GL work runs on the
 * engine's GL thread; the shader sources come from the assets in init, the GL objects are made on
 * the first render, and the engine's framebuffer, program, buffer and viewport are put back after
 * each render.
 */
class VideoRenderer {
	private static final String VERTEX_SHADER = "htcad/video_texture.vsh";
	private static final String FRAGMENT_SHADER = "htcad/video_texture.fsh";
	// x, y, u, v of a triangle strip covering the viewport
	private static final float[] QUAD = {
		-1f, -1f, 0f, 0f,
		 1f, -1f, 1f, 0f,
		-1f,  1f, 0f, 1f,
		 1f,  1f, 1f, 1f,
	};

	private String vertexSource;
	private String fragmentSource;
	private ShaderProgram program = null;
	private FrameBuffer frameBuffer = null;
	private VertexBuffer vertexBuffer = null;
	/**
	 * Zero until setWindowSize runs; a render before then sets a 0×0 viewport, so the copy covers
	 * no pixels.
	 */
	private int width = 0;
	private int height = 0;

	public void init(AssetManager assets) {
		vertexSource = readAsset(assets, VERTEX_SHADER);
		fragmentSource = readAsset(assets, FRAGMENT_SHADER);
	}

	private String readAsset(AssetManager assets, String name) {
		try {
			InputStream in = assets.open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Collects the raw bytes first and decodes UTF-8 once at the end, so a multibyte
			// character split across two 1024-byte reads still decodes correctly.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.getInstance().e("htcAD", "VideoRenderer cannot read " + name + ": " + e.getMessage());
			// A null source makes prepare return false on every render.
			return null;
		}
	}

	/**
	 * The external texture that the SurfaceTexture fills.
	 */
	public int createTexture() {
		int texture = GlUtils.genTexture();
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Leaves no external texture bound once setup ends.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		GlUtils.checkGlError("createTexture");
		return texture;
	}

	/**
	 * The size of the engine texture, which is the video size.
	 */
	public void setWindowSize(int width, int height, int unityTextureId) {
		Logger.getInstance().i("htcAD", "VideoRenderer.setWindowSize(" + width + ", " + height + ", " + unityTextureId + ")");
		this.width = width;
		this.height = height;
	}

	private boolean prepare() {
		// A non-null program means all three GL objects exist, because they are created together
		// only after the shader succeeds.
		if (program != null) {
			return true;
		}
		if (vertexSource == null || fragmentSource == null) {
			return false;
		}
		ShaderProgram shader = new ShaderProgram();
		// On failure nothing is cached, so the next render tries compiling again.
		if (!shader.create(vertexSource, fragmentSource)) {
			return false;
		}
		program = shader;
		frameBuffer = new FrameBuffer();
		frameBuffer.create();
		vertexBuffer = new VertexBuffer();
		vertexBuffer.create();
		// 16 floats × 4 bytes = 64 bytes. glBufferData reads from a direct buffer in native byte
		// order.
		FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put leaves the position at 16; it is reset to 0 so the upload starts at the first float.
		quad.put(QUAD).position(0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer.getBufferId());
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, QUAD.length * 4, quad, GLES20.GL_STATIC_DRAW);
		GlUtils.checkGlError("glBufferData");
		return true;
	}

	public void render(float[] stMatrix, int surfaceTextureId, int unityTextureId) {
		// The engine's viewport, framebuffer, program and array buffer are saved before anything
		// changes, and restored at the end.
		int[] viewport = new int[4];
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
		int oldFramebuffer = GlUtils.getFramebufferBinding();
		int oldProgram = GlUtils.getCurrentProgram();
		int oldArrayBuffer = GlUtils.getArrayBufferBinding();

		// Returns before any GL state changes, so there is nothing to restore on this path.
		if (!prepare()) {
			Logger.getInstance().e("htcAD", "VideoRenderer has no shader program");
			return;
		}
		GlUtils.bindFramebuffer(frameBuffer.getFramebufferId());
		GlUtils.bindFramebufferTexture2D(GLES20.GL_COLOR_ATTACHMENT0, unityTextureId);
		// When the attachment is incomplete, the draw is skipped, but the restore steps below
		// still run.
		if (!GlUtils.isFramebufferComplete()) {
			Logger.getInstance().e("htcAD", "VideoRenderer framebuffer incomplete for texture " + unityTextureId);
		} else {
			int programId = program.getProgramId();
			// The viewport matches the engine texture, so the quad from -1 to 1 fills it exactly.
			GLES20.glViewport(0, 0, width, height);
			GlUtils.useProgram(programId);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer.getBufferId());
			int position = GLES20.glGetAttribLocation(programId, "aPosition");
			int texCoord = GLES20.glGetAttribLocation(programId, "aTextureCoord");
			GLES20.glEnableVertexAttribArray(position);
			// Stride 16 = 4 floats × 4 bytes per vertex; the position is x, y at byte offset 0.
			GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, 0);
			GLES20.glEnableVertexAttribArray(texCoord);
			// The texture coordinate u, v follows x, y, so its offset is 2 floats × 4 = 8 bytes.
			GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, 8);
			GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uSTMatrix"), 1, false, stMatrix, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, surfaceTextureId);
			// Sampler unit 0 matches the GL_TEXTURE0 made active above, where the external texture
			// is bound.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "sTexture"), 0);
			// Four vertices as a triangle strip make two triangles covering the whole viewport.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GlUtils.checkGlError("glDrawArrays");
			GLES20.glDisableVertexAttribArray(position);
			GLES20.glDisableVertexAttribArray(texCoord);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		}
		// Detaches the engine texture, so the framebuffer holds no attachment between frames.
		GlUtils.bindFramebufferTexture2D(GLES20.GL_COLOR_ATTACHMENT0, 0);
		GlUtils.bindFramebuffer(oldFramebuffer);
		GlUtils.useProgram(oldProgram);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, oldArrayBuffer);
		GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
	}

	/**
	 * Makes GL delete calls, so it must run on the GL thread with the context current. Nulling the
	 * fields lets prepare build fresh objects if render runs again.
	 */
	public void release() {
		if (program != null) {
			program.release();
			program = null;
		}
		if (frameBuffer != null) {
			frameBuffer.destroy();
			frameBuffer = null;
		}
		if (vertexBuffer != null) {
			vertexBuffer.destroy();
			vertexBuffer = null;
		}
	}
}
