/*
 * Plain stand-ins for the classes of Minecraft 1.19.2 that the mod uses, under their intermediary
 * names. No registry serves the game, so these hold only the members that the mod calls and the
 * few that the start needs to play the host; they are not the game.
 */
package net.minecraft

import io.github.xn32.json5k.Json5
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** Identifier: a namespace and a path; "ns:path", or "path" in the minecraft namespace. */
data class class_2960(val namespace: String, val path: String) {
    constructor(id: String) : this(id.substringBefore(':', "minecraft"), id.substringAfter(':'))

    init {
        require(namespace.matches(Regex("[a-z0-9_.-]*")) && path.matches(Regex("[a-z0-9/._-]*"))) { "Invalid identifier $this" }
    }

    override fun toString() = "$namespace:$path"

    companion object {
        /** The identifier, or null where the string is no valid one. */
        fun method_12829(id: String): class_2960? = try { class_2960(id) } catch (e: IllegalArgumentException) { null }
    }
}

/** Registry of entries by identifier; with a default, it answers that for an id it doesn't hold. */
class class_2378<T>(private val default: (() -> T)? = null) {
    private val entries = LinkedHashMap<class_2960, T>()

    fun method_10223(id: class_2960): T? = entries[id] ?: default?.invoke()

    /** The id that the entry is registered under. */
    fun method_10221(entry: T): class_2960? = entries.entries.firstOrNull { it.value == entry }?.key

    companion object {
        /**
         * With no default, an unknown item id gives null here; the game's item registry answers
         * air.
         */
        @JvmField val field_11142 = class_2378<class_1792>()
        @JvmField val field_11146 = class_2378<class_2248> { class_2246.field_10124 }

        fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, entry: T): T {
            registry.entries[id] = entry
            return entry
        }
    }
}

/** Block; its name is the translatable text of its registered id. */
open class class_2248 {
    fun method_9518(): class_5250 {
        // An unregistered block has no id here, which gives block.null.null; the game's block
        // registry answers air's id.
        val id = class_2378.field_11146.method_10221(this)
        return class_2561.method_43471("block.${id?.namespace}.${id?.path}")
    }
}

/** Blocks: air, registered as minecraft:air. */
object class_2246 {
    @JvmField val field_10124: class_2248 = class_2378.method_10230(class_2378.field_11146, class_2960("air"), class_2248())
}

/** Block state. */
data class class_2680(private val block: class_2248) {
    fun method_26204() = block
}

/** Block position. */
data class class_2338(private val x: Int, private val y: Int, private val z: Int) {
    fun method_10263() = x
    fun method_10264() = y
    fun method_10260() = z
}

/** World: field_9236 is true on the client. Blocks that were never set are air. */
open class class_1937(@JvmField val field_9236: Boolean) {
    private val blocks = HashMap<class_2338, class_2680>()

    fun method_8320(pos: class_2338) = blocks[pos] ?: class_2680(class_2246.field_10124)

    fun method_8501(pos: class_2338, state: class_2680) {
        blocks[pos] = state
    }
}

/** Item convertible: anything that stands for an item. */
interface class_1935

/** Item. */
open class class_1792(settings: class_1793?) : class_1935 {
    val maxCount = settings?.maxCount ?: 64
    val maxDamage = settings?.maxDamage ?: 0

    /** Item settings. */
    open class class_1793 {
        var maxCount = 64
        var maxDamage = 0
    }

    open fun method_7884(context: class_1838): class_1269 = class_1269.field_5811

    open fun method_7851(itemStack: class_1799?, world: class_1937?, tooltip: MutableList<class_2561>, tooltipContext: class_1836?) {}
}

/** Tool item. */
open class class_1831(val material: class_1832, settings: class_1792.class_1793?) : class_1792(settings)

/** Tool material. */
interface class_1832 {
    fun method_8025(): Int
    fun method_8027(): Float
    fun method_8028(): Float
    fun method_8024(): Int
    fun method_8026(): Int
    fun method_8023(): class_1856
}

/** Ingredient: the items that match it. */
class class_1856(private val items: List<class_1935>) {
    companion object {
        fun method_8091(vararg items: class_1935) = class_1856(items.toList())
    }
}

/** Items. */
object class_1802 {
    @JvmField val field_8705 = class_1792(null)
}

/** Tooltip context. */
interface class_1836

/** Action result. */
enum class class_1269 { field_5811 }

/** Item stack: damage grows with use, and at the item's max damage the stack loses one. */
class class_1799(private val item: class_1792, var count: Int = 1) {
    var damage = 0

    fun method_7909() = item

    /**
     * Damage applies here on either side, in creative mode, to an item with max damage 0 and
     * regardless of Unbreaking; the game skips or reduces these cases.
     */
    fun <T : class_1309> method_7956(amount: Int, entity: T, breakCallback: (T) -> Unit) {
        damage += amount
        if (damage >= item.maxDamage) {
            breakCallback(entity)
            count--
            damage = 0
        }
    }
}

/** Equipment slot. */
enum class class_1304 { field_6173 }

/** Living entity: keeps the slot whose break status was sent. */
open class class_1309 {
    var brokenSlot: class_1304? = null

    fun method_20235(slot: class_1304) {
        brokenSlot = slot
    }
}

/** Player at a position with the stacks in its hands; it keeps and prints what it is shown. */
open class class_1657(private val pos: class_2338, private val hands: List<class_1799>) : class_1309() {
    val messages = mutableListOf<class_2561>()
    val sounds = mutableListOf<class_3414>()

    fun method_7353(message: class_2561, actionBar: Boolean) {
        messages += message
        println("${if (actionBar) "[action bar]" else "[chat]"} $message")
    }

    fun method_5783(sound: class_3414, volume: Float, pitch: Float) {
        sounds += sound
        println("[sound] $sound volume $volume pitch $pitch")
    }

    fun method_24515() = pos

    fun method_5877(): Iterable<class_1799> = hands
}

/** Client player. */
class class_746(pos: class_2338, hands: List<class_1799>) : class_1657(pos, hands)

/** Client: field_1724 is its player, null outside a world. */
class class_310 {
    @JvmField var field_1724: class_746? = null
}

/** Sound event. */
data class class_3414(val id: class_2960)

/** Sound events. */
object class_3417 {
    @JvmField val field_14978 = class_3414(class_2960("field_14978"))
}

/** Item usage context. */
class class_1838(private val world: class_1937, private val player: class_1657?, private val stack: class_1799) {
    fun method_8045() = world
    fun method_8036() = player
    fun method_8041() = stack
}

/** Text; its string form is what a player reads. */
interface class_2561 {
    companion object {
        fun method_43471(key: String) = class_5250(key, emptyArray(), true)
        fun method_43469(key: String, vararg args: Any) = class_5250(key, args, true)
        fun method_43470(literal: String) = class_5250(literal, emptyArray(), false)
    }
}

/**
 * Mutable text, literal or translatable. A key resolves from assets/<namespace>/lang/en_us.json
 * on the classpath, the namespace being the key's second part, and shows as itself where no file
 * has it. Formatting is left out.
 */
class class_5250(private val content: String, private val args: Array<out Any>, private val translatable: Boolean) : class_2561 {
    fun method_27692(formatting: class_124) = this

    /**
     * Here the string form is the translated text; the game's toString shows the text's structure
     * instead.
     */
    override fun toString(): String {
        if (!translatable) return content
        val namespace = content.split('.').getOrNull(1) ?: return content
        val template = languages.getOrPut(namespace) { loadLanguage(namespace) }[content] ?: return content
        return String.format(template, *args)
    }

    private companion object {
        val languages = HashMap<String, Map<String, String>>()

        fun loadLanguage(namespace: String): Map<String, String> {
            val text = class_5250::class.java.getResource("/assets/$namespace/lang/en_us.json")?.readText() ?: return emptyMap()
            return Json5.decodeFromString(MapSerializer(String.serializer(), String.serializer()), text)
        }
    }
}

/** Formatting. */
enum class class_124 { field_1060, field_1063, field_1067, field_1068, field_1080 }

/** Key binding: method_1436 is true once for each press. */
class class_304(val translationKey: String, val type: class_3675.class_307, val code: Int, val category: String) {
    private var timesPressed = 0

    fun press() {
        timesPressed++
    }

    fun method_1436(): Boolean {
        if (timesPressed == 0) return false
        timesPressed--
        return true
    }
}

/** Input util. */
object class_3675 {
    /** Input type. */
    enum class class_307 { field_1668 }
}
