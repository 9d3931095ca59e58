#extension GL_OES_EGL_image_external : require
// lastFrame 0: the video frame as it is. lastFrame 1 (after the last frame): Gaussian blur,
// taps at +-i/uni_Size weighted uni_Weight[i], horizontal and vertical averaged.
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES sampler;
uniform float uni_Size;
uniform float uni_Weight[10];
uniform int lastFrame;

void main() {
    if (lastFrame == 0) {
        gl_FragColor = texture2D(sampler, vTextureCoord);
        return;
    }
    vec4 centre = texture2D(sampler, vTextureCoord) * uni_Weight[0];
    vec4 sumX = centre;
    vec4 sumY = centre;
    for (int i = 1; i < 10; i++) {
        float d = float(i) / uni_Size;
        sumX += (texture2D(sampler, vTextureCoord + vec2(d, 0.0)) + texture2D(sampler, vTextureCoord - vec2(d, 0.0))) * uni_Weight[i];
        sumY += (texture2D(sampler, vTextureCoord + vec2(0.0, d)) + texture2D(sampler, vTextureCoord - vec2(0.0, d))) * uni_Weight[i];
    }
    gl_FragColor = (sumX + sumY) * 0.5;
}
