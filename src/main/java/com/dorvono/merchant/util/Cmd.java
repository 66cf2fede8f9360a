package com.dorvono.merchant.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印指令表：把小票文本里的标记（"@center@"，或 "((center))"）换成打印机的 ESC/POS 指令
 */
public class Cmd {

    private static final Map<String, byte[]> CMDS = new HashMap<>();

    static {
        CMDS.put("center", new byte[]{0x1b, 0x61, 0x01});// 居中
        CMDS.put("alignleft", new byte[]{0x1b, 0x61, 0x00});// 左对齐
        CMDS.put("guleft", new byte[]{0x1b, 0x24, 0x20, 0x01});// 跳到固定位置（第288点）接着打，用于右边一栏
        CMDS.put("double", new byte[]{0x1d, 0x21, 0x11});// 宽高加倍
        CMDS.put("highdouble", new byte[]{0x1d, 0x21, 0x01});// 倍高
        CMDS.put("nozoom", new byte[]{0x1d, 0x21, 0x00});// 字体不放大
        CMDS.put("bold", new byte[]{0x1b, 0x45, 0x01});// 选择加粗模式
        CMDS.put("nobold", new byte[]{0x1b, 0x45, 0x00});// 取消加粗模式
    }

    /**
     * The command of a mark with its markers, e.g. "@spacing30@" gives the line spacing 30
     * ({0x1b, 0x33, 30}); null for a mark the table doesn't know.
     */
    public byte[] getCmd(String mark) {
        String name = mark.replaceAll("^(@|\\(\\()|(@|\\)\\))$", "");
        if (name.startsWith("spacing")) {
            try {
                return new byte[]{0x1b, 0x33, (byte) Integer.parseInt(name.substring("spacing".length()))};
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return CMDS.get(name);
    }
}
