package cn.elvero.ae.gl;

import android.opengl.GLES20;

import java.util.ArrayList;

/**
 * A GLES 2 program of one vertex and one fragment shader. link() compiles and links; the logs
 * hold the driver's messages.
 */
public class GLProgram {
    public String programLog;
    public String vertexShaderLog;
    public String fragmentShaderLog;

    private String vertexSource;
    private String fragmentSource;
    private int program;
    private ArrayList<String> attributes = new ArrayList<String>();

    public GLProgram(String vertexShader, String fragmentShader) {
        this.vertexSource = vertexShader;
        this.fragmentSource = fragmentShader;
    }

    /**
     * @return true when both shaders compiled and the program linked
     */
    public boolean link() {
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        vertexShaderLog = GLES20.glGetShaderInfoLog(vertexShader);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        fragmentShaderLog = GLES20.glGetShaderInfoLog(fragmentShader);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        programLog = GLES20.glGetProgramInfoLog(program);
        // The program keeps the shaders; these only drop the names.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return status[0] == GLES20.GL_TRUE;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public int getProgram() {
        return program;
    }

    /**
     * Names an attribute that the renderer sets; its location comes from attributeIndex.
     */
    public void addAttribute(String name) {
        if (!attributes.contains(name)) {
            attributes.add(name);
        }
    }

    public int attributeIndex(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public int uniformIndex(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }
}
