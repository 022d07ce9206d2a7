package name.velvotix.qc;

/**
 * Looks up the texts behind "$NNN" ids. The table itself is not part of these sources, so every
 * text is returned as it is given.
 */
class StringTable {
    static String resolve(String text) {
        return text;
    }
}
