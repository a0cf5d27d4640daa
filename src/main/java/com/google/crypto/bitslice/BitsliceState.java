/*
 * Holds the mutable state that RoundCallback rounds share, as plain package-private int fields
 * with no methods. A Java int has 32 bits, so each slice word carries 32 lanes side by side. Any
 * order of reads and writes is left to the code that shares an instance.
 */
package com.google.crypto.bitslice;

/** The bitsliced state: one word per slice, each bit a lane of its own. */
final class BitsliceState {
  /**
   * The slice numbers skip some values (21, 24, 42, 44, 83 and others). The 154 fields are
   * therefore not consecutive, and a field's number is not its position among the fields.
   */
  int slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice7, slice8, slice9;
  int slice10, slice11, slice12, slice13, slice14, slice15, slice16, slice17, slice18, slice19;
  int slice20, slice22, slice23, slice25, slice26, slice27, slice28, slice29, slice30, slice31;
  int slice32, slice33, slice34, slice35, slice36, slice37, slice38, slice39, slice40, slice41;
  int slice43, slice45, slice46, slice47, slice48, slice49, slice50, slice51, slice52, slice53;
  int slice54, slice55, slice56, slice57, slice58, slice59, slice60, slice61, slice62, slice63;
  int slice64, slice65, slice66, slice67, slice68, slice69, slice70, slice71, slice72, slice73;
  int slice74, slice75, slice76, slice77, slice78, slice79, slice80, slice81, slice82, slice85;
  int slice86, slice87, slice88, slice89, slice91, slice92, slice93, slice94, slice95, slice96;
  int slice97, slice98, slice99, slice100, slice101, slice102, slice103, slice104, slice105, slice106;
  int slice107, slice108, slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice118;
  int slice119, slice120, slice121, slice122, slice123, slice124, slice125, slice126, slice127, slice128;
  int slice129, slice130, slice131, slice132, slice133, slice134, slice135, slice136, slice137, slice138;
  int slice139, slice140, slice141, slice142, slice143, slice144, slice145, slice146, slice147, slice149;
  int slice150, slice151, slice152, slice153, slice154, slice155, slice157, slice158, slice159, slice160;
  int slice161, slice162, slice163, slice164;
}
