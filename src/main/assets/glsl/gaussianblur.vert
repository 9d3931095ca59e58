// Full-screen quad; v is flipped because the decoded image's first row is its top.
attribute vec3 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;

void main() {
    gl_Position = vec4(aPosition, 1.0);
    vTextureCoord = vec2(aTextureCoord.x, 1.0 - aTextureCoord.y);
}
