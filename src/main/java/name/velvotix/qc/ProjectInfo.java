package name.velvotix.qc;

/**
 * One schematic or library of the list the core sends. Times are in seconds.
 */
public class ProjectInfo {
    public String title;
    public int createdTime;
    public int changedTime;
}
