package elnovia.windowManagement.impl.skiko

import java.text.AttributedCharacterIterator

/**
 * Returns the first index characters and moves the iterator. An index of zero or less gives "".
 */
public fun AttributedCharacterIterator.toStringUntil(index: Int): String {
  val strBuf = StringBuffer()
  var stopIndex = index
  if (stopIndex > 0) {
    var c = this.setIndex(0)
    while (stopIndex > 0) {
      strBuf.append(c)
      c = this.next()
      stopIndex--
    }
  }
  return strBuf.toString()
}

public fun AttributedCharacterIterator.toStringFrom(index: Int): String {
  val strBuf = StringBuffer()
  var c = this.setIndex(index)
  // Char.MAX_VALUE is the iterator's DONE marker, so an index at the end index yields "".
  while (c != Char.MAX_VALUE) {
    strBuf.append(c)
    c = this.next()
  }
  return strBuf.toString()
}
