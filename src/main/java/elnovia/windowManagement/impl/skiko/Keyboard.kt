/*
 * Converts between AWT keyboard data and the window-management API's Key and ModifiersState types,
 * in both directions. decodeModifiers and encodeModifiers translate InputEvent down-mask bits,
 * while KeyEvent.toKey chooses between keyCode and extendedKeyCode by platform, JBR presence and
 * the caller's flag, then hands the chosen code to a private lookup table. Key.toAWTKeyCode is the
 * reverse table and loses left/right and numpad distinctions. The only mutable state is a
 * top-level flag that keeps one macOS warning from repeating. A parsed list of reserved macOS
 * keystrokes and two dead-key tests built on decodeModifiers complete the file.
 */
package elnovia.windowManagement.impl.skiko

import com.jetbrains.JBR

import java.awt.AWTKeyStroke
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.extensions.ALT_GR
import elnovia.windowManagement.extensions.ALT_OPTION
import elnovia.windowManagement.extensions.ALT_OPTION_ONLY
import elnovia.windowManagement.extensions.COMMAND_WIN_SUPER
import elnovia.windowManagement.extensions.CONTROL
import elnovia.windowManagement.extensions.CONTROL_ONLY
import elnovia.windowManagement.extensions.Keys
import elnovia.windowManagement.extensions.Platform
import elnovia.windowManagement.extensions.SHIFT

/**
 * Added to a character's code point to form an AWT extended key code; for example 'ä' has code
 * 0xE4, so getForcedLowercaseAWTExtendedKeyCode('ä') returns 0x10000E4.
 */
private const val awtExtendedKeyCodeUnicodeOffset = 0x1000000

// Set once the non-JBR warning has been emitted, so it is only logged once.
private var nonJbrWarningHasBeenLogged = false

/**
 * Reads the extended *_DOWN_MASK bits, such as KeyEvent.modifiersEx, not the legacy *_MASK bits.
 * ALT_GR is never added here, so AltGraph is reported only through the other modifiers. For
 * example, a mask holding only ALT_GRAPH_DOWN_MASK decodes to {CONTROL, ALT_OPTION} on Windows or
 * Linux and to {ALT_OPTION} on macOS. A mask of 0 gives an empty state.
 */
fun decodeModifiers(modifiers: Int): ModifiersState = buildSet {
    // Each test masks one bit on its own, so any mix of the four results can come out of the same
    // call.
    if (modifiers and InputEvent.SHIFT_DOWN_MASK != 0) add(ModifierKey.SHIFT)
    // Outside macOS, AltGr also counts as Control (together with Alt below).
    if (modifiers and InputEvent.CTRL_DOWN_MASK != 0 ||
        !Platform.isMac() &&
        modifiers and InputEvent.ALT_GRAPH_DOWN_MASK != 0
    ) add(ModifierKey.CONTROL)
    // Unlike the Control test, this one ignores the platform, so AltGraph adds ALT_OPTION
    // everywhere.
    if (modifiers and InputEvent.ALT_DOWN_MASK != 0 ||
        modifiers and InputEvent.ALT_GRAPH_DOWN_MASK != 0
    ) add(ModifierKey.ALT_OPTION)
    // Meta is the only bit that maps to COMMAND_WIN_SUPER; the Windows key has no separate
    // down-mask here.
    if (modifiers and InputEvent.META_DOWN_MASK != 0) add(ModifierKey.COMMAND_WIN_SUPER)
}.let(::ModifiersState)

/**
 * ORs one down-mask bit per modifier present, and an empty state yields 0. For example {SHIFT,
 * CONTROL} gives SHIFT_DOWN_MASK or CTRL_DOWN_MASK. ALT_GR is written as ALT_GRAPH_DOWN_MASK, and
 * decodeModifiers reads that bit back as CONTROL plus ALT_OPTION outside macOS. So a state holding
 * ALT_GR does not come back unchanged after an encode and decode.
 */
fun encodeModifiers(modifiersState: ModifiersState): Int {
    // Starts from no bits; each matching modifier below ORs in its own bit, so the order of the
    // checks does not change the result.
    var encoded = 0
    if (modifiersState has ModifierKey.SHIFT) encoded = encoded or InputEvent.SHIFT_DOWN_MASK
    if (modifiersState has ModifierKey.CONTROL) encoded = encoded or InputEvent.CTRL_DOWN_MASK
    if (modifiersState has ModifierKey.ALT_OPTION) encoded = encoded or InputEvent.ALT_DOWN_MASK
    if (modifiersState has ModifierKey.COMMAND_WIN_SUPER) encoded = encoded or InputEvent.META_DOWN_MASK
    // Only this encoder knows ALT_GR; decodeModifiers never produces it.
    if (modifiersState has ModifierKey.ALT_GR) encoded = encoded or InputEvent.ALT_GRAPH_DOWN_MASK
    return encoded
}

/**
 * Picks one integer code from the event, maps it through the private Int.toKey with keyLocation,
 * and always returns a non-null Key. When useModifiedIdentifiers is true it leans toward
 * extendedKeyCode, which can carry a layout-specific character code. When false it leans toward
 * keyCode. The macOS branches depend on whether JBR is available. Anything unmapped or undefined
 * ends as Keys.unknown, with a warning logged.
 */
fun KeyEvent.toKey(useModifiedIdentifiers: Boolean): Key {
    // Outside macOS, the preferred code is used unless it is 0, and VK_UNDEFINED is 0. For
    // example, with useModifiedIdentifiers true and extendedKeyCode 0, keyCode is used instead.
    val key = if (!Platform.isMac()) {
        val (preferredCode, secondaryCode) = if (useModifiedIdentifiers) {
            extendedKeyCode to keyCode
        } else {
            keyCode to extendedKeyCode
        }

        (preferredCode.takeUnless { it == 0 } ?: secondaryCode)
            .toKey(keyLocation)
    } else if (JBR.isAvailable()) {
        // With JBR on macOS the flag alone decides which code is used, with no fallback. A 0 here
        // maps to Keys.unknown through the VK_UNDEFINED case of the table.
        if (useModifiedIdentifiers) {
            extendedKeyCode.toKey(keyLocation)
        } else {
            keyCode.toKey(keyLocation)
        }
    } else {
        // On macOS without JBR, prefer extendedKeyCode and fall back to keyCode when it is undefined.
        if (!nonJbrWarningHasBeenLogged && isShiftDown && keyCode != extendedKeyCode) {
            // Uses the lazy lambda overload, so the message is built only when warn logging is
            // active.
            SkikoKeyboard.log.warn { "The current JRE will behave inconsistently with key bindings for non-US-ANSI keys that contain the shift key. Please use a JBR for full support of national keyboard layouts." }
            // This top-level flag is plain shared state with no synchronization; it is only ever
            // set to true.
            nonJbrWarningHasBeenLogged = true
        }

        (extendedKeyCode.takeUnless { it == 0 } ?: keyCode)
            .toKey(keyLocation)
    }

    // Int.toKey returns Keys.unknown for VK_UNDEFINED and null for codes it does not map.
    // takeUnless treats Keys.unknown like null, so both cases reach the run block, log the whole
    // event and return Keys.unknown. An unmapped code is therefore logged twice: once in Int.toKey
    // and once here.
    return key.takeUnless { it == Keys.unknown } ?: run {
        SkikoKeyboard.log.warn("Could not decode $this, mapping it to ${Keys.unknown}...")

        Keys.unknown
    }
}

/**
 * Tests key codes, not modifier masks. The set is rebuilt on each call, and VK_WINDOWS counts as a
 * modifier here even though decodeModifiers has no bit for it.
 */
fun Int.isModifier(): Boolean =
    this in setOf(KeyEvent.VK_ALT, KeyEvent.VK_ALT_GRAPH, KeyEvent.VK_CONTROL, KeyEvent.VK_SHIFT, KeyEvent.VK_META, KeyEvent.VK_WINDOWS)

/**
 * A when with non-constant branch conditions is checked top to bottom, so each
 * getExtendedKeyCodeForChar call runs in order until one matches. If two conditions ever give the
 * same value, the earlier branch wins. location matters only for the equals, enter, Alt, Control,
 * Shift, Windows and Meta codes. Unmatched codes return null rather than Keys.unknown.
 */
private fun Int.toKey(location: Int): Key? = when (this) {
    // VK_UNDEFINED maps to Keys.unknown; toKey then treats that the same as an unmapped code.
    KeyEvent.VK_UNDEFINED -> Keys.unknown
    KeyEvent.VK_0 -> Keys.digit0
    KeyEvent.VK_1 -> Keys.digit1
    KeyEvent.VK_2 -> Keys.digit2
    KeyEvent.VK_3 -> Keys.digit3
    KeyEvent.VK_4 -> Keys.digit4
    KeyEvent.VK_5 -> Keys.digit5
    KeyEvent.VK_6 -> Keys.digit6
    KeyEvent.VK_7 -> Keys.digit7
    KeyEvent.VK_8 -> Keys.digit8
    KeyEvent.VK_9 -> Keys.digit9
    KeyEvent.VK_A -> Keys.a
    KeyEvent.VK_B -> Keys.b
    KeyEvent.VK_C -> Keys.c
    KeyEvent.VK_D -> Keys.d
    KeyEvent.VK_E -> Keys.e
    KeyEvent.VK_F -> Keys.f
    KeyEvent.VK_G -> Keys.g
    KeyEvent.VK_H -> Keys.h
    KeyEvent.VK_I -> Keys.i
    KeyEvent.VK_J -> Keys.j
    KeyEvent.VK_K -> Keys.k
    KeyEvent.VK_L -> Keys.l
    KeyEvent.VK_M -> Keys.m
    KeyEvent.VK_N -> Keys.n
    KeyEvent.VK_O -> Keys.o
    KeyEvent.VK_P -> Keys.p
    KeyEvent.VK_Q -> Keys.q
    KeyEvent.VK_R -> Keys.r
    KeyEvent.VK_S -> Keys.s
    KeyEvent.VK_T -> Keys.t
    KeyEvent.VK_U -> Keys.u
    KeyEvent.VK_V -> Keys.v
    KeyEvent.VK_W -> Keys.w
    KeyEvent.VK_X -> Keys.x
    KeyEvent.VK_Y -> Keys.y
    KeyEvent.VK_Z -> Keys.z
    KeyEvent.VK_SPACE -> Keys.space
    KeyEvent.VK_QUOTE -> Keys.apostrophe
    KeyEvent.VK_BACK_SLASH -> Keys.backslash
    KeyEvent.VK_COMMA -> Keys.comma
    // The numpad location has its own Key, and every other location gives the main-keyboard Key.
    KeyEvent.VK_EQUALS -> if (location == KeyEvent.KEY_LOCATION_NUMPAD) Keys.numpadEqualsSign else Keys.equalsSign
    KeyEvent.VK_BACK_QUOTE -> Keys.graveAccent
    KeyEvent.VK_OPEN_BRACKET -> Keys.leftBracket
    KeyEvent.VK_MINUS -> Keys.minus
    KeyEvent.VK_PERIOD -> Keys.period
    KeyEvent.VK_CLOSE_BRACKET -> Keys.rightBracket
    KeyEvent.VK_SEMICOLON -> Keys.semicolon
    KeyEvent.VK_SLASH -> Keys.slash
    KeyEvent.VK_BACK_SPACE -> Keys.backspace
    // Enter splits the same way: numpad location gives numpadEnter, and anything else gives
    // return.
    KeyEvent.VK_ENTER -> if (location == KeyEvent.KEY_LOCATION_NUMPAD) Keys.numpadEnter else Keys.`return`
    KeyEvent.VK_ESCAPE -> Keys.escape
    KeyEvent.VK_TAB -> Keys.tab
    KeyEvent.VK_CAPS_LOCK -> Keys.capsLock
    KeyEvent.VK_F1 -> Keys.f1
    KeyEvent.VK_F2 -> Keys.f2
    KeyEvent.VK_F3 -> Keys.f3
    KeyEvent.VK_F4 -> Keys.f4
    KeyEvent.VK_F5 -> Keys.f5
    KeyEvent.VK_F6 -> Keys.f6
    KeyEvent.VK_F7 -> Keys.f7
    KeyEvent.VK_F8 -> Keys.f8
    KeyEvent.VK_F9 -> Keys.f9
    KeyEvent.VK_F10 -> Keys.f10
    KeyEvent.VK_F11 -> Keys.f11
    KeyEvent.VK_F12 -> Keys.f12
    KeyEvent.VK_F13 -> Keys.f13
    KeyEvent.VK_F14 -> Keys.f14
    KeyEvent.VK_F15 -> Keys.f15
    KeyEvent.VK_F16 -> Keys.f16
    KeyEvent.VK_F17 -> Keys.f17
    KeyEvent.VK_F18 -> Keys.f18
    KeyEvent.VK_F19 -> Keys.f19
    KeyEvent.VK_F20 -> Keys.f20
    KeyEvent.VK_F21 -> Keys.f21
    KeyEvent.VK_F22 -> Keys.f22
    KeyEvent.VK_F23 -> Keys.f23
    KeyEvent.VK_F24 -> Keys.f24
    KeyEvent.VK_PRINTSCREEN -> Keys.printScreen
    KeyEvent.VK_SCROLL_LOCK -> Keys.scrollLock
    KeyEvent.VK_PAUSE -> Keys.pause
    KeyEvent.VK_HOME -> Keys.home
    KeyEvent.VK_INSERT -> Keys.insert
    KeyEvent.VK_DELETE -> Keys.delete
    KeyEvent.VK_END -> Keys.end
    KeyEvent.VK_PAGE_DOWN -> Keys.pageDown
    KeyEvent.VK_PAGE_UP -> Keys.pageUp
    KeyEvent.VK_LEFT -> Keys.left
    KeyEvent.VK_RIGHT -> Keys.right
    KeyEvent.VK_UP -> Keys.up
    KeyEvent.VK_DOWN -> Keys.down
    // Only KEY_LOCATION_LEFT picks the left variant, so RIGHT, STANDARD and UNKNOWN locations all
    // map to the right-hand Key. The same rule holds for Control, Shift, Windows and Meta below.
    KeyEvent.VK_ALT -> if (location == KeyEvent.KEY_LOCATION_LEFT) Keys.leftAlt else Keys.rightAlt
    KeyEvent.VK_CONTROL ->
        if (location == KeyEvent.KEY_LOCATION_LEFT) Keys.leftControl else Keys.rightControl
    KeyEvent.VK_SHIFT -> if (location == KeyEvent.KEY_LOCATION_LEFT) Keys.leftShift else Keys.rightShift
    KeyEvent.VK_WINDOWS ->
        if (location == KeyEvent.KEY_LOCATION_LEFT) Keys.leftWindows else Keys.rightWindows
    KeyEvent.VK_META ->
        if (location == KeyEvent.KEY_LOCATION_LEFT) Keys.leftCommand else Keys.rightCommand

    // On macOS the AltGraph code becomes the right Alt key rather than a separate AltGraph key.
    KeyEvent.VK_ALT_GRAPH -> if (Platform.isMac()) Keys.rightAlt else Keys.altGraph

    KeyEvent.VK_CONTEXT_MENU -> Keys.menu
    KeyEvent.VK_NUM_LOCK -> Keys.numLock
    KeyEvent.VK_KP_LEFT -> Keys.numpadLeft
    KeyEvent.VK_KP_RIGHT -> Keys.numpadRight
    KeyEvent.VK_KP_UP -> Keys.numpadUp
    KeyEvent.VK_KP_DOWN -> Keys.numpadDown
    KeyEvent.VK_NUMPAD0 -> Keys.numpad0
    KeyEvent.VK_NUMPAD1 -> Keys.numpad1
    KeyEvent.VK_NUMPAD2 -> Keys.numpad2
    KeyEvent.VK_NUMPAD3 -> Keys.numpad3
    KeyEvent.VK_NUMPAD4 -> Keys.numpad4
    KeyEvent.VK_NUMPAD5 -> Keys.numpad5
    KeyEvent.VK_NUMPAD6 -> Keys.numpad6
    KeyEvent.VK_NUMPAD7 -> Keys.numpad7
    KeyEvent.VK_NUMPAD8 -> Keys.numpad8
    KeyEvent.VK_NUMPAD9 -> Keys.numpad9
    KeyEvent.VK_ADD -> Keys.numpadAdd
    KeyEvent.VK_DIVIDE -> Keys.numpadDivide
    KeyEvent.VK_DECIMAL -> Keys.numpadDecimal
    KeyEvent.VK_SEPARATOR -> Keys.numpadSeparator
    KeyEvent.VK_MULTIPLY -> Keys.numpadMultiply
    KeyEvent.VK_SUBTRACT -> Keys.numpadSubtract
    KeyEvent.VK_COMPOSE -> Keys.compose
    KeyEvent.VK_COPY -> Keys.copy
    KeyEvent.VK_PASTE -> Keys.paste
    KeyEvent.VK_CUT -> Keys.cut
    KeyEvent.VK_STOP -> Keys.stop
    // Accented letters have no VK constant, so they are matched by the extended code AWT gives for
    // the character.
    KeyEvent.getExtendedKeyCodeForChar('á'.code) -> Keys.AAcute
    KeyEvent.getExtendedKeyCodeForChar('ă'.code) -> Keys.ABreve
    KeyEvent.getExtendedKeyCodeForChar('â'.code) -> Keys.ACircumflex
    KeyEvent.getExtendedKeyCodeForChar('æ'.code) -> Keys.ae
    KeyEvent.getExtendedKeyCodeForChar('à'.code) -> Keys.AGrave
    KeyEvent.getExtendedKeyCodeForChar('ą'.code) -> Keys.AOgonek
    KeyEvent.getExtendedKeyCodeForChar('å'.code) -> Keys.ARing
    // Also accepts the code built directly from the character plus the offset, in addition to the
    // getExtendedKeyCodeForChar result. Both lead to the same Key; the same pairing recurs for ä,
    // ç, ñ, ö, ü and ¡.
    getForcedLowercaseAWTExtendedKeyCode('å') -> Keys.ARing
    KeyEvent.getExtendedKeyCodeForChar('ä'.code) -> Keys.AUmlaut
    getForcedLowercaseAWTExtendedKeyCode('ä') -> Keys.AUmlaut
    KeyEvent.getExtendedKeyCodeForChar('ć'.code) -> Keys.CAcute
    KeyEvent.getExtendedKeyCodeForChar('č'.code) -> Keys.CCaron
    KeyEvent.getExtendedKeyCodeForChar('ç'.code) -> Keys.CCedilla
    getForcedLowercaseAWTExtendedKeyCode('ç') -> Keys.CCedilla
    KeyEvent.getExtendedKeyCodeForChar('đ'.code) -> Keys.DStroke
    KeyEvent.getExtendedKeyCodeForChar('é'.code) -> Keys.EAcute
    KeyEvent.getExtendedKeyCodeForChar('ě'.code) -> Keys.ECaron
    KeyEvent.getExtendedKeyCodeForChar('ê'.code) -> Keys.ECircumflex
    KeyEvent.getExtendedKeyCodeForChar('ë'.code) -> Keys.EDiaeresis
    KeyEvent.getExtendedKeyCodeForChar('ė'.code) -> Keys.EDot
    KeyEvent.getExtendedKeyCodeForChar('è'.code) -> Keys.EGrave
    KeyEvent.getExtendedKeyCodeForChar('ŋ'.code) -> Keys.eng
    KeyEvent.getExtendedKeyCodeForChar('ę'.code) -> Keys.EOgonek
    KeyEvent.getExtendedKeyCodeForChar('ð'.code) -> Keys.eth
    KeyEvent.getExtendedKeyCodeForChar('ğ'.code) -> Keys.GBreve
    KeyEvent.getExtendedKeyCodeForChar('ġ'.code) -> Keys.GDot
    KeyEvent.getExtendedKeyCodeForChar('ħ'.code) -> Keys.HStroke
    KeyEvent.getExtendedKeyCodeForChar('í'.code) -> Keys.IAcute
    KeyEvent.getExtendedKeyCodeForChar('î'.code) -> Keys.ICircumflex
    KeyEvent.getExtendedKeyCodeForChar('ı'.code) -> Keys.IDotless
    KeyEvent.getExtendedKeyCodeForChar('ì'.code) -> Keys.IGrave
    KeyEvent.getExtendedKeyCodeForChar('į'.code) -> Keys.IOgonek
    KeyEvent.getExtendedKeyCodeForChar('ľ'.code) -> Keys.LCaron
    KeyEvent.getExtendedKeyCodeForChar('ł'.code) -> Keys.LStroke
    KeyEvent.getExtendedKeyCodeForChar('ň'.code) -> Keys.NCaron
    KeyEvent.getExtendedKeyCodeForChar('ñ'.code) -> Keys.NTilde
    getForcedLowercaseAWTExtendedKeyCode('ñ') -> Keys.NTilde
    KeyEvent.getExtendedKeyCodeForChar('ó'.code) -> Keys.OAcute
    KeyEvent.getExtendedKeyCodeForChar('ô'.code) -> Keys.OCircumflex
    KeyEvent.getExtendedKeyCodeForChar('ő'.code) -> Keys.ODoubleAcute
    KeyEvent.getExtendedKeyCodeForChar('ò'.code) -> Keys.OGrave
    KeyEvent.getExtendedKeyCodeForChar('ơ'.code) -> Keys.OHorn
    KeyEvent.getExtendedKeyCodeForChar('ö'.code) -> Keys.OUmlaut
    getForcedLowercaseAWTExtendedKeyCode('ö') -> Keys.OUmlaut
    KeyEvent.getExtendedKeyCodeForChar('ø'.code) -> Keys.OStroke
    KeyEvent.getExtendedKeyCodeForChar('õ'.code) -> Keys.OTilde
    KeyEvent.getExtendedKeyCodeForChar('ř'.code) -> Keys.RCaron
    KeyEvent.getExtendedKeyCodeForChar('š'.code) -> Keys.SCaron
    KeyEvent.getExtendedKeyCodeForChar('ş'.code) -> Keys.SCedilla
    KeyEvent.getExtendedKeyCodeForChar('ə'.code) -> Keys.schwa
    KeyEvent.getExtendedKeyCodeForChar('ș'.code) -> Keys.SComma
    KeyEvent.getExtendedKeyCodeForChar('ß'.code) -> Keys.sharpS
    KeyEvent.getExtendedKeyCodeForChar('ť'.code) -> Keys.TCaron
    KeyEvent.getExtendedKeyCodeForChar('ț'.code) -> Keys.TComma
    KeyEvent.getExtendedKeyCodeForChar('þ'.code) -> Keys.thorn
    KeyEvent.getExtendedKeyCodeForChar('ŧ'.code) -> Keys.TStroke
    KeyEvent.getExtendedKeyCodeForChar('ú'.code) -> Keys.UAcute
    KeyEvent.getExtendedKeyCodeForChar('û'.code) -> Keys.UCircumflex
    KeyEvent.getExtendedKeyCodeForChar('ű'.code) -> Keys.UDoubleAcute
    KeyEvent.getExtendedKeyCodeForChar('ù'.code) -> Keys.UGrave
    KeyEvent.getExtendedKeyCodeForChar('ư'.code) -> Keys.UHorn
    KeyEvent.getExtendedKeyCodeForChar('ū'.code) -> Keys.UMacron
    KeyEvent.getExtendedKeyCodeForChar('ų'.code) -> Keys.UOgonek
    KeyEvent.getExtendedKeyCodeForChar('ů'.code) -> Keys.URing
    KeyEvent.getExtendedKeyCodeForChar('ü'.code) -> Keys.UUmlaut
    getForcedLowercaseAWTExtendedKeyCode('ü') -> Keys.UUmlaut
    KeyEvent.getExtendedKeyCodeForChar('ý'.code) -> Keys.YAcute
    KeyEvent.getExtendedKeyCodeForChar('ž'.code) -> Keys.ZCaron
    KeyEvent.getExtendedKeyCodeForChar('ż'.code) -> Keys.ZDot
    // Several codes can lead to one Key. For example, VK_DEAD_BREVE, the spacing '˘' and the
    // combining U+0306 all map to Keys.breve below, so the Key does not say which form the layout
    // sent.
    KeyEvent.VK_DEAD_ACUTE -> Keys.acuteAccent
    KeyEvent.getExtendedKeyCodeForChar('´'.code) -> Keys.acuteAccent
    KeyEvent.VK_AMPERSAND -> Keys.ampersand
    KeyEvent.VK_ASTERISK -> Keys.asterisk
    KeyEvent.VK_AT -> Keys.at
    KeyEvent.VK_DEAD_BREVE -> Keys.breve
    KeyEvent.getExtendedKeyCodeForChar('˘'.code) -> Keys.breve
    KeyEvent.getExtendedKeyCodeForChar('\u0306'.code) -> Keys.breve
    KeyEvent.VK_DEAD_CARON -> Keys.caron
    KeyEvent.getExtendedKeyCodeForChar('ˇ'.code) -> Keys.caron
    KeyEvent.getExtendedKeyCodeForChar('\u030C'.code) -> Keys.caron
    KeyEvent.VK_DEAD_CEDILLA -> Keys.cedilla
    KeyEvent.getExtendedKeyCodeForChar('¸'.code) -> Keys.cedilla
    KeyEvent.VK_DEAD_CIRCUMFLEX -> Keys.circumflexAccent
    // Both the dead and the non-dead circumflex codes give the same Key.
    KeyEvent.VK_CIRCUMFLEX -> Keys.circumflexAccent
    KeyEvent.VK_COLON -> Keys.colon
    KeyEvent.VK_DEAD_DIAERESIS -> Keys.diaeresis
    KeyEvent.getExtendedKeyCodeForChar('¨'.code) -> Keys.diaeresis
    KeyEvent.getExtendedKeyCodeForChar('$'.code) -> Keys.dollarSign
    KeyEvent.getExtendedKeyCodeForChar('₫'.code) -> Keys.dongSign
    KeyEvent.VK_DEAD_ABOVEDOT -> Keys.dotAbove
    KeyEvent.getExtendedKeyCodeForChar('˙'.code) -> Keys.dotAbove
    KeyEvent.getExtendedKeyCodeForChar('\u0307'.code) -> Keys.dotAbove
    KeyEvent.getExtendedKeyCodeForChar('\u0323'.code) -> Keys.dotBelow
    KeyEvent.VK_DEAD_DOUBLEACUTE -> Keys.doubleAcuteAccent
    KeyEvent.getExtendedKeyCodeForChar('˝'.code) -> Keys.doubleAcuteAccent
    KeyEvent.getExtendedKeyCodeForChar('\u030B'.code) -> Keys.doubleAcuteAccent
    KeyEvent.getExtendedKeyCodeForChar('!'.code) -> Keys.exclamationMark
    // The dead grave code joins VK_BACK_QUOTE above as a second source for Keys.graveAccent.
    KeyEvent.VK_DEAD_GRAVE -> Keys.graveAccent
    KeyEvent.getExtendedKeyCodeForChar('>'.code) -> Keys.greaterSign
    KeyEvent.getExtendedKeyCodeForChar('\u0309'.code) -> Keys.hookAbove
    KeyEvent.getExtendedKeyCodeForChar('¡'.code) -> Keys.invertedExclamationMark
    getForcedLowercaseAWTExtendedKeyCode('¡') -> Keys.invertedExclamationMark
    KeyEvent.getExtendedKeyCodeForChar('¿'.code) -> Keys.invertedQuestionMark
    KeyEvent.getExtendedKeyCodeForChar('{'.code) -> Keys.leftBrace
    KeyEvent.getExtendedKeyCodeForChar('('.code) -> Keys.leftParenthesis
    KeyEvent.VK_LESS -> Keys.lessSign
    KeyEvent.getExtendedKeyCodeForChar('„'.code) -> Keys.lowQuotationMark
    KeyEvent.VK_DEAD_MACRON -> Keys.macron
    KeyEvent.getExtendedKeyCodeForChar('¯'.code) -> Keys.macron
    KeyEvent.getExtendedKeyCodeForChar('º'.code) -> Keys.masculineOrdinalIndicator
    KeyEvent.VK_NUMBER_SIGN -> Keys.numberSign
    KeyEvent.VK_DEAD_OGONEK -> Keys.ogonek
    KeyEvent.getExtendedKeyCodeForChar('˛'.code) -> Keys.ogonek
    KeyEvent.VK_PLUS -> Keys.plus
    KeyEvent.getExtendedKeyCodeForChar('£'.code) -> Keys.poundSign
    KeyEvent.VK_QUOTEDBL -> Keys.quotationMark
    KeyEvent.getExtendedKeyCodeForChar('\u05BF'.code) -> Keys.rafe
    KeyEvent.getExtendedKeyCodeForChar('}'.code) -> Keys.rightBrace
    KeyEvent.getExtendedKeyCodeForChar(')'.code) -> Keys.rightParenthesis
    KeyEvent.VK_DEAD_ABOVERING -> Keys.ringAbove
    KeyEvent.getExtendedKeyCodeForChar('˚'.code) -> Keys.ringAbove
    KeyEvent.getExtendedKeyCodeForChar('\u030A'.code) -> Keys.ringAbove
    KeyEvent.getExtendedKeyCodeForChar('§'.code) -> Keys.sectionSign
    KeyEvent.getExtendedKeyCodeForChar('²'.code) -> Keys.superscriptTwo
    KeyEvent.VK_DEAD_TILDE -> Keys.tilde
    KeyEvent.getExtendedKeyCodeForChar('~'.code) -> Keys.tilde
    KeyEvent.VK_UNDERSCORE -> Keys.underscore
    KeyEvent.getExtendedKeyCodeForChar('|'.code) -> Keys.verticalLine
    KeyEvent.VK_CONVERT -> Keys.convert
    KeyEvent.VK_KANA -> Keys.kana
    KeyEvent.VK_KANJI -> Keys.kanji
    KeyEvent.VK_NONCONVERT -> Keys.nonConvert

    // Unmapped key codes yield null; the caller maps that to the unknown key.
    else -> null.also {
        // The value logged is the raw integer key code; toKey adds a second warning that includes
        // the whole event.
        SkikoKeyboard.log.warn("Unexpected key code from AWT: $this")
    }
}

// Extended key code AWT uses for a character: its code point shifted by a fixed offset.
private fun getForcedLowercaseAWTExtendedKeyCode(char: Char): Int = awtExtendedKeyCodeUnicodeOffset + char.code

/**
 * Reverse of Int.toKey, with one code per Key, so information is lost. Left and right variants
 * share a code, and location is dropped. Keys with several sources in Int.toKey get only one of
 * them back: breve gives the spacing '˘' code, not VK_DEAD_BREVE, and graveAccent gives
 * VK_BACK_QUOTE. Keys not listed give 0 with a warning.
 */
fun Key.toAWTKeyCode(): Int = when (this) {
    // Keys.unknown maps to VK_UNDEFINED. The else branch also returns 0, which is the same value,
    // so a caller cannot tell the two cases apart from the result.
    Keys.unknown -> KeyEvent.VK_UNDEFINED
    Keys.digit0 -> KeyEvent.VK_0
    Keys.digit1 -> KeyEvent.VK_1
    Keys.digit2 -> KeyEvent.VK_2
    Keys.digit3 -> KeyEvent.VK_3
    Keys.digit4 -> KeyEvent.VK_4
    Keys.digit5 -> KeyEvent.VK_5
    Keys.digit6 -> KeyEvent.VK_6
    Keys.digit7 -> KeyEvent.VK_7
    Keys.digit8 -> KeyEvent.VK_8
    Keys.digit9 -> KeyEvent.VK_9
    Keys.a -> KeyEvent.VK_A
    Keys.b -> KeyEvent.VK_B
    Keys.c -> KeyEvent.VK_C
    Keys.d -> KeyEvent.VK_D
    Keys.e -> KeyEvent.VK_E
    Keys.f -> KeyEvent.VK_F
    Keys.g -> KeyEvent.VK_G
    Keys.h -> KeyEvent.VK_H
    Keys.i -> KeyEvent.VK_I
    Keys.j -> KeyEvent.VK_J
    Keys.k -> KeyEvent.VK_K
    Keys.l -> KeyEvent.VK_L
    Keys.m -> KeyEvent.VK_M
    Keys.n -> KeyEvent.VK_N
    Keys.o -> KeyEvent.VK_O
    Keys.p -> KeyEvent.VK_P
    Keys.q -> KeyEvent.VK_Q
    Keys.r -> KeyEvent.VK_R
    Keys.s -> KeyEvent.VK_S
    Keys.t -> KeyEvent.VK_T
    Keys.u -> KeyEvent.VK_U
    Keys.v -> KeyEvent.VK_V
    Keys.w -> KeyEvent.VK_W
    Keys.x -> KeyEvent.VK_X
    Keys.y -> KeyEvent.VK_Y
    Keys.z -> KeyEvent.VK_Z
    Keys.space -> KeyEvent.VK_SPACE
    Keys.apostrophe -> KeyEvent.VK_QUOTE
    Keys.backslash -> KeyEvent.VK_BACK_SLASH
    Keys.comma -> KeyEvent.VK_COMMA
    Keys.equalsSign -> KeyEvent.VK_EQUALS
    Keys.graveAccent -> KeyEvent.VK_BACK_QUOTE
    Keys.leftBracket -> KeyEvent.VK_OPEN_BRACKET
    Keys.minus -> KeyEvent.VK_MINUS
    Keys.period -> KeyEvent.VK_PERIOD
    Keys.rightBracket -> KeyEvent.VK_CLOSE_BRACKET
    Keys.semicolon -> KeyEvent.VK_SEMICOLON
    Keys.slash -> KeyEvent.VK_SLASH
    Keys.backspace -> KeyEvent.VK_BACK_SPACE
    // Both return and numpadEnter (below) map to VK_ENTER; only the event's location tells them
    // apart on the way in.
    Keys.`return` -> KeyEvent.VK_ENTER
    Keys.escape -> KeyEvent.VK_ESCAPE
    Keys.tab -> KeyEvent.VK_TAB
    Keys.capsLock -> KeyEvent.VK_CAPS_LOCK
    Keys.f1 -> KeyEvent.VK_F1
    Keys.f2 -> KeyEvent.VK_F2
    Keys.f3 -> KeyEvent.VK_F3
    Keys.f4 -> KeyEvent.VK_F4
    Keys.f5 -> KeyEvent.VK_F5
    Keys.f6 -> KeyEvent.VK_F6
    Keys.f7 -> KeyEvent.VK_F7
    Keys.f8 -> KeyEvent.VK_F8
    Keys.f9 -> KeyEvent.VK_F9
    Keys.f10 -> KeyEvent.VK_F10
    Keys.f11 -> KeyEvent.VK_F11
    Keys.f12 -> KeyEvent.VK_F12
    Keys.f13 -> KeyEvent.VK_F13
    Keys.f14 -> KeyEvent.VK_F14
    Keys.f15 -> KeyEvent.VK_F15
    Keys.f16 -> KeyEvent.VK_F16
    Keys.f17 -> KeyEvent.VK_F17
    Keys.f18 -> KeyEvent.VK_F18
    Keys.f19 -> KeyEvent.VK_F19
    Keys.f20 -> KeyEvent.VK_F20
    Keys.f21 -> KeyEvent.VK_F21
    Keys.f22 -> KeyEvent.VK_F22
    Keys.f23 -> KeyEvent.VK_F23
    Keys.f24 -> KeyEvent.VK_F24
    Keys.printScreen -> KeyEvent.VK_PRINTSCREEN
    Keys.scrollLock -> KeyEvent.VK_SCROLL_LOCK
    Keys.pause -> KeyEvent.VK_PAUSE
    Keys.home -> KeyEvent.VK_HOME
    Keys.insert -> KeyEvent.VK_INSERT
    Keys.delete -> KeyEvent.VK_DELETE
    Keys.end -> KeyEvent.VK_END
    Keys.pageDown -> KeyEvent.VK_PAGE_DOWN
    Keys.pageUp -> KeyEvent.VK_PAGE_UP
    Keys.left -> KeyEvent.VK_LEFT
    Keys.right -> KeyEvent.VK_RIGHT
    Keys.up -> KeyEvent.VK_UP
    Keys.down -> KeyEvent.VK_DOWN
    // AltGraph keeps its own code, while leftAlt and rightAlt both map to VK_ALT.
    Keys.altGraph -> KeyEvent.VK_ALT_GRAPH
    Keys.leftAlt -> KeyEvent.VK_ALT
    Keys.leftCommand -> KeyEvent.VK_META
    Keys.leftControl -> KeyEvent.VK_CONTROL
    Keys.leftShift -> KeyEvent.VK_SHIFT
    Keys.leftWindows -> KeyEvent.VK_WINDOWS
    // Same code as leftAlt; side information does not survive this conversion.
    Keys.rightAlt -> KeyEvent.VK_ALT
    Keys.rightCommand -> KeyEvent.VK_META
    Keys.rightControl -> KeyEvent.VK_CONTROL
    Keys.rightShift -> KeyEvent.VK_SHIFT
    Keys.rightWindows -> KeyEvent.VK_WINDOWS
    Keys.menu -> KeyEvent.VK_CONTEXT_MENU
    Keys.numLock -> KeyEvent.VK_NUM_LOCK
    Keys.numpadLeft -> KeyEvent.VK_KP_LEFT
    Keys.numpadRight -> KeyEvent.VK_KP_RIGHT
    Keys.numpadUp -> KeyEvent.VK_KP_UP
    Keys.numpadDown -> KeyEvent.VK_KP_DOWN
    Keys.numpad0 -> KeyEvent.VK_NUMPAD0
    Keys.numpad1 -> KeyEvent.VK_NUMPAD1
    Keys.numpad2 -> KeyEvent.VK_NUMPAD2
    Keys.numpad3 -> KeyEvent.VK_NUMPAD3
    Keys.numpad4 -> KeyEvent.VK_NUMPAD4
    Keys.numpad5 -> KeyEvent.VK_NUMPAD5
    Keys.numpad6 -> KeyEvent.VK_NUMPAD6
    Keys.numpad7 -> KeyEvent.VK_NUMPAD7
    Keys.numpad8 -> KeyEvent.VK_NUMPAD8
    Keys.numpad9 -> KeyEvent.VK_NUMPAD9
    Keys.numpadAdd -> KeyEvent.VK_ADD
    Keys.numpadDivide -> KeyEvent.VK_DIVIDE
    Keys.numpadDecimal -> KeyEvent.VK_DECIMAL
    // Without a location, decoding VK_ENTER back through Int.toKey gives Keys.return, not
    // numpadEnter.
    Keys.numpadEnter -> KeyEvent.VK_ENTER
    Keys.numpadEqualsSign -> KeyEvent.VK_EQUALS
    Keys.numpadSeparator -> KeyEvent.VK_SEPARATOR
    Keys.numpadMultiply -> KeyEvent.VK_MULTIPLY
    Keys.numpadSubtract -> KeyEvent.VK_SUBTRACT
    Keys.compose -> KeyEvent.VK_COMPOSE
    Keys.copy -> KeyEvent.VK_COPY
    Keys.paste -> KeyEvent.VK_PASTE
    Keys.cut -> KeyEvent.VK_CUT
    Keys.stop -> KeyEvent.VK_STOP
    // Accented letters map back through getExtendedKeyCodeForChar only, never through the
    // forced-lowercase form that Int.toKey also accepts.
    Keys.AAcute -> KeyEvent.getExtendedKeyCodeForChar('á'.code)
    Keys.ABreve -> KeyEvent.getExtendedKeyCodeForChar('ă'.code)
    Keys.ACircumflex -> KeyEvent.getExtendedKeyCodeForChar('â'.code)
    Keys.ae -> KeyEvent.getExtendedKeyCodeForChar('æ'.code)
    Keys.AGrave -> KeyEvent.getExtendedKeyCodeForChar('à'.code)
    Keys.AOgonek -> KeyEvent.getExtendedKeyCodeForChar('ą'.code)
    Keys.ARing -> KeyEvent.getExtendedKeyCodeForChar('å'.code)
    Keys.AUmlaut -> KeyEvent.getExtendedKeyCodeForChar('ä'.code)
    Keys.CAcute -> KeyEvent.getExtendedKeyCodeForChar('ć'.code)
    Keys.CCaron -> KeyEvent.getExtendedKeyCodeForChar('č'.code)
    Keys.CCedilla -> KeyEvent.getExtendedKeyCodeForChar('ç'.code)
    Keys.DStroke -> KeyEvent.getExtendedKeyCodeForChar('đ'.code)
    Keys.EAcute -> KeyEvent.getExtendedKeyCodeForChar('é'.code)
    Keys.ECaron -> KeyEvent.getExtendedKeyCodeForChar('ě'.code)
    Keys.ECircumflex -> KeyEvent.getExtendedKeyCodeForChar('ê'.code)
    Keys.EDiaeresis -> KeyEvent.getExtendedKeyCodeForChar('ë'.code)
    Keys.EDot -> KeyEvent.getExtendedKeyCodeForChar('ė'.code)
    Keys.EGrave -> KeyEvent.getExtendedKeyCodeForChar('è'.code)
    Keys.eng -> KeyEvent.getExtendedKeyCodeForChar('ŋ'.code)
    Keys.EOgonek -> KeyEvent.getExtendedKeyCodeForChar('ę'.code)
    Keys.eth -> KeyEvent.getExtendedKeyCodeForChar('ð'.code)
    Keys.GBreve -> KeyEvent.getExtendedKeyCodeForChar('ğ'.code)
    Keys.GDot -> KeyEvent.getExtendedKeyCodeForChar('ġ'.code)
    Keys.HStroke -> KeyEvent.getExtendedKeyCodeForChar('ħ'.code)
    Keys.IAcute -> KeyEvent.getExtendedKeyCodeForChar('í'.code)
    Keys.ICircumflex -> KeyEvent.getExtendedKeyCodeForChar('î'.code)
    Keys.IDotless -> KeyEvent.getExtendedKeyCodeForChar('ı'.code)
    Keys.IGrave -> KeyEvent.getExtendedKeyCodeForChar('ì'.code)
    Keys.IOgonek -> KeyEvent.getExtendedKeyCodeForChar('į'.code)
    Keys.LCaron -> KeyEvent.getExtendedKeyCodeForChar('ľ'.code)
    Keys.LStroke -> KeyEvent.getExtendedKeyCodeForChar('ł'.code)
    Keys.NCaron -> KeyEvent.getExtendedKeyCodeForChar('ň'.code)
    Keys.NTilde -> KeyEvent.getExtendedKeyCodeForChar('ñ'.code)
    Keys.OAcute -> KeyEvent.getExtendedKeyCodeForChar('ó'.code)
    Keys.OCircumflex -> KeyEvent.getExtendedKeyCodeForChar('ô'.code)
    Keys.ODoubleAcute -> KeyEvent.getExtendedKeyCodeForChar('ő'.code)
    Keys.OGrave -> KeyEvent.getExtendedKeyCodeForChar('ò'.code)
    Keys.OHorn -> KeyEvent.getExtendedKeyCodeForChar('ơ'.code)
    Keys.OUmlaut -> KeyEvent.getExtendedKeyCodeForChar('ö'.code)
    Keys.OStroke -> KeyEvent.getExtendedKeyCodeForChar('ø'.code)
    Keys.OTilde -> KeyEvent.getExtendedKeyCodeForChar('õ'.code)
    Keys.RCaron -> KeyEvent.getExtendedKeyCodeForChar('ř'.code)
    Keys.SCaron -> KeyEvent.getExtendedKeyCodeForChar('š'.code)
    Keys.SCedilla -> KeyEvent.getExtendedKeyCodeForChar('ş'.code)
    Keys.schwa -> KeyEvent.getExtendedKeyCodeForChar('ə'.code)
    Keys.SComma -> KeyEvent.getExtendedKeyCodeForChar('ș'.code)
    Keys.sharpS -> KeyEvent.getExtendedKeyCodeForChar('ß'.code)
    Keys.TCaron -> KeyEvent.getExtendedKeyCodeForChar('ť'.code)
    Keys.TComma -> KeyEvent.getExtendedKeyCodeForChar('ț'.code)
    Keys.thorn -> KeyEvent.getExtendedKeyCodeForChar('þ'.code)
    Keys.TStroke -> KeyEvent.getExtendedKeyCodeForChar('ŧ'.code)
    Keys.UAcute -> KeyEvent.getExtendedKeyCodeForChar('ú'.code)
    Keys.UCircumflex -> KeyEvent.getExtendedKeyCodeForChar('û'.code)
    Keys.UDoubleAcute -> KeyEvent.getExtendedKeyCodeForChar('ű'.code)
    Keys.UGrave -> KeyEvent.getExtendedKeyCodeForChar('ù'.code)
    Keys.UHorn -> KeyEvent.getExtendedKeyCodeForChar('ư'.code)
    Keys.UMacron -> KeyEvent.getExtendedKeyCodeForChar('ū'.code)
    Keys.UOgonek -> KeyEvent.getExtendedKeyCodeForChar('ų'.code)
    Keys.URing -> KeyEvent.getExtendedKeyCodeForChar('ů'.code)
    Keys.UUmlaut -> KeyEvent.getExtendedKeyCodeForChar('ü'.code)
    Keys.YAcute -> KeyEvent.getExtendedKeyCodeForChar('ý'.code)
    Keys.ZCaron -> KeyEvent.getExtendedKeyCodeForChar('ž'.code)
    Keys.ZDot -> KeyEvent.getExtendedKeyCodeForChar('ż'.code)
    // Accent keys map to their spacing character's extended code, not to the VK_DEAD_* constant.
    Keys.acuteAccent -> KeyEvent.getExtendedKeyCodeForChar('´'.code)
    Keys.ampersand -> KeyEvent.VK_AMPERSAND
    Keys.asterisk -> KeyEvent.VK_ASTERISK
    Keys.at -> KeyEvent.VK_AT
    Keys.breve -> KeyEvent.getExtendedKeyCodeForChar('˘'.code)
    Keys.caron -> KeyEvent.getExtendedKeyCodeForChar('ˇ'.code)
    Keys.cedilla -> KeyEvent.getExtendedKeyCodeForChar('¸'.code)
    // circumflexAccent is the exception: it maps to the non-dead VK constant, not a character
    // code.
    Keys.circumflexAccent -> KeyEvent.VK_CIRCUMFLEX
    Keys.colon -> KeyEvent.VK_COLON
    Keys.diaeresis -> KeyEvent.getExtendedKeyCodeForChar('¨'.code)
    Keys.dollarSign -> KeyEvent.getExtendedKeyCodeForChar('$'.code)
    Keys.dongSign -> KeyEvent.getExtendedKeyCodeForChar('₫'.code)
    Keys.dotAbove -> KeyEvent.getExtendedKeyCodeForChar('˙'.code)
    Keys.dotBelow -> KeyEvent.getExtendedKeyCodeForChar('\u0323'.code)
    Keys.doubleAcuteAccent -> KeyEvent.getExtendedKeyCodeForChar('˝'.code)
    Keys.exclamationMark -> KeyEvent.getExtendedKeyCodeForChar('!'.code)
    Keys.greaterSign -> KeyEvent.getExtendedKeyCodeForChar('>'.code)
    Keys.hookAbove -> KeyEvent.getExtendedKeyCodeForChar('\u0309'.code)
    Keys.invertedExclamationMark -> KeyEvent.getExtendedKeyCodeForChar('¡'.code)
    Keys.invertedQuestionMark -> KeyEvent.getExtendedKeyCodeForChar('¿'.code)
    Keys.leftBrace -> KeyEvent.getExtendedKeyCodeForChar('{'.code)
    Keys.leftParenthesis -> KeyEvent.getExtendedKeyCodeForChar('('.code)
    Keys.lessSign -> KeyEvent.VK_LESS
    Keys.lowQuotationMark -> KeyEvent.getExtendedKeyCodeForChar('„'.code)
    Keys.macron -> KeyEvent.getExtendedKeyCodeForChar('¯'.code)
    Keys.masculineOrdinalIndicator -> KeyEvent.getExtendedKeyCodeForChar('º'.code)
    Keys.numberSign -> KeyEvent.VK_NUMBER_SIGN
    Keys.ogonek -> KeyEvent.getExtendedKeyCodeForChar('˛'.code)
    Keys.plus -> KeyEvent.VK_PLUS
    Keys.poundSign -> KeyEvent.getExtendedKeyCodeForChar('£'.code)
    Keys.quotationMark -> KeyEvent.VK_QUOTEDBL
    Keys.rafe -> KeyEvent.getExtendedKeyCodeForChar('\u05BF'.code)
    Keys.rightBrace -> KeyEvent.getExtendedKeyCodeForChar('}'.code)
    Keys.rightParenthesis -> KeyEvent.getExtendedKeyCodeForChar(')'.code)
    Keys.ringAbove -> KeyEvent.getExtendedKeyCodeForChar('˚'.code)
    Keys.sectionSign -> KeyEvent.getExtendedKeyCodeForChar('§'.code)
    Keys.superscriptTwo -> KeyEvent.getExtendedKeyCodeForChar('²'.code)
    Keys.tilde -> KeyEvent.getExtendedKeyCodeForChar('~'.code)
    Keys.underscore -> KeyEvent.VK_UNDERSCORE
    Keys.verticalLine -> KeyEvent.getExtendedKeyCodeForChar('|'.code)
    Keys.convert -> KeyEvent.VK_CONVERT
    Keys.kana -> KeyEvent.VK_KANA
    Keys.kanji -> KeyEvent.VK_KANJI
    Keys.nonConvert -> KeyEvent.VK_NONCONVERT
    else -> 0.also { SkikoKeyboard.log.warn("Unexpected Key while mapping to AWT virtual key code: $this") }
}

// Shortcuts reserved by the system; only macOS has any.
fun defaultSystemShortcuts() =
    if (Platform.isMac()) {
        // Every non-macOS platform gets an empty list, so callers can use the result without a
        // platform check of their own.
        defaultMacOsSystemShortcuts
    } else {
        listOf()
    }

/**
 * Each string is parsed once, when this top-level property is initialized, with
 * AWTKeyStroke.getAWTKeyStroke using lowercase modifier words followed by a VK name without its
 * prefix. A string that does not parse throws IllegalArgumentException during initialization, so
 * new entries must follow the same format.
 */
val defaultMacOsSystemShortcuts =
    listOf(
        "meta alt D",
        "ctrl UP",
        "ctrl DOWN",
        "F11",
        "ctrl LEFT",
        "ctrl RIGHT",
        "ctrl 1",
        "ctrl F7",
        "ctrl F1",
        "ctrl F2",
        "ctrl F3",
        "ctrl F4",
        "ctrl F5",
        "ctrl F6",
        "meta BACK_QUOTE",
        "ctrl F8",
        "ctrl SPACE",
        "ctrl alt SPACE",
        "meta shift 3",
        "ctrl meta shift 3",
        "meta shift 4",
        "ctrl meta shift 4",
        "meta shift 5",
        "meta shift 6",
        "ctrl meta shift 6",
        "meta SPACE",
        "meta alt SPACE",
        "meta F5",
        "meta alt F5",
        "meta shift SLASH",
    ).map { AWTKeyStroke.getAWTKeyStroke(it) }

/**
 * Membership is a numeric range test, so any code between the two bounds counts, including every
 * VK_DEAD_* constant declared between them.
 */
private val deadKeyCodes = KeyEvent.VK_DEAD_GRAVE..KeyEvent.VK_DEAD_SEMIVOICED_SOUND

// Modifier and key code combinations for which a NUL key char is expected.
private val expectedUnicodeNulCombinations = listOf(
    ModifiersState.ALT_OPTION_ONLY to 96,
    ModifiersState.CONTROL_ONLY to KeyEvent.VK_SPACE,
    ModifiersState.CONTROL_ONLY to KeyEvent.VK_AT,
    ModifiersState(setOf(ModifierKey.CONTROL, ModifierKey.SHIFT)) to KeyEvent.VK_2
)

/**
 * Both conditions must hold. A dead-key code that arrives with a real character is not a dead key
 * here, and neither is a KEY_TYPED event, because its keyCode is VK_UNDEFINED.
 */
fun KeyEvent.isDeadKey(): Boolean = keyChar == KeyEvent.CHAR_UNDEFINED && keyCode in deadKeyCodes

/**
 * Decodes modifiersEx with decodeModifiers, so outside macOS AltGr takes part in the comparison as
 * CONTROL plus ALT_OPTION.
 */
fun KeyEvent.isDeadKeyWithUnexpectedTyping(): Boolean {
    val modifiersState = decodeModifiers(modifiersEx)

    return keyChar == '\u0000' && (modifiersState to keyCode) !in expectedUnicodeNulCombinations
}
