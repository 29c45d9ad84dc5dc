/*
 * Splits an attributed iterator's text at an index, giving the part before it or the part from it
 * to the end; both move the iterator's position while reading.
 */
package elnovia.windowManagement.impl.skiko

import java.text.AttributedCharacterIterator
import java.text.CharacterIterator

public fun AttributedCharacterIterator.toStringUntil(index: Int): String {
  val strBuf = StringBuffer()
  var stopIndex = index
  // Zero or a negative index gives "" without moving the iterator.
  if (stopIndex > 0) {
    var c = this.setIndex(0)
    // Appends exactly index characters from position 0; for "hello" and index 2 this gives "he".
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
  // An index at the end index gives DONE at once, so it yields "".
  while (c != CharacterIterator.DONE) {
    strBuf.append(c)
    c = this.next()
  }
  return strBuf.toString()
}
