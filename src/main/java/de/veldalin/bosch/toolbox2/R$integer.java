/*
 * Maps integer resource names to IDs of type 0x0b. Each field is an ID to pass to
 * Resources.getInteger, not the integer value itself; for example, 0x7f0b004e is an ID and not a
 * size.
 */
package de.veldalin.bosch.toolbox2;

public final class R$integer {
    public static int baudoku_help_bubble_weight = 0x7f0b0003;
    public static int calculator_max_digit = 0x7f0b0005;
    public static int camera_gridview_num_columns = 0x7f0b0006;
    public static int camera_zoom_radius = 0x7f0b0007;
    public static int construction_documents_tab_host_margin = 0x7f0b000b;
    public static int screen_size = 0x7f0b004e;

    private R$integer() {}
}
