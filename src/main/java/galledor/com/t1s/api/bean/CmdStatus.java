/*
 * Holds the command code and status integer parsed from a command reply.
 */
package galledor.com.t1s.api.bean;

public class CmdStatus {
    public int cmd;
    public int status;
}
