/*
 * Checks the integer boxes and iterators by counting cells against the Chebyshev distance from
 * center. A shell of radius r holds (2r+1)³ - (2r-1)³ cells, and every box bound is inclusive.
 */
package ru.fenrador.math

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.abs
import kotlin.math.max

class MathTest {
    private val center = Vector3i(5, 6, 7)

    /**
     * This is the largest offset on any axis, so a cube's surface lies at exactly its radius.
     */
    private fun distance(pos: Vector3i) = (pos - center).let { max(abs(it.x), max(abs(it.y), abs(it.z))) }

    @Test
    fun `the face iterator yields each surface cell of a cube once and nothing inside`() {
        val cells = Box3FaceIterator(Box3i.byRadius(center, Vector3i(1))).asSequence().toList()
        // 27 cells minus the centre leave 26; equal list and set sizes show there are no repeats.
        assertEquals(26, cells.size)
        assertEquals(26, cells.toSet().size)
        assertTrue(cells.all { distance(it) == 1 })
    }

    @Test
    fun `the circular iterator yields the shells from its first radius up to maxRange`() {
        val cells = Circular3Iterator(center, 1, 2).asSequence().toList()
        assertEquals(listOf(1, 2), cells.map { distance(it) }.distinct())
        // Shell 1 holds 3³ - 1³ = 26 cells and shell 2 holds 5³ - 3³ = 98.
        assertEquals(26 + 98, cells.toSet().size)
        assertEquals(26 + 98, cells.size)
    }

    @Test
    fun `the circular iterator refuses a bad step or radius and a next past the end`() {
        // Each bad argument throws a java.lang.Error subtype, not an Exception.
        assertThrows(Error::class.java) { Circular3Iterator(center, 0, 1, 0) }
        assertThrows(Error::class.java) { Circular3Iterator(center, -1, 1) }
        assertThrows(Error::class.java) { Circular3Iterator(center, 2, 1) }
        // Radius 0 to 0 yields the centre alone.
        val single = Circular3Iterator(center, 0, 0)
        assertEquals(center, single.next())
        assertFalse(single.hasNext())
        assertThrows(Error::class.java) { single.next() }
    }

    @Test
    fun `the factories place min and max`() {
        // (5,6,7) ± 2 gives (3,4,5) to (7,8,9).
        assertEquals(Box3i(Vector3i(3, 4, 5), Vector3i(7, 8, 9)), Box3i.byRadius(center, Vector3i(2)))
        assertEquals(Box3i(Vector3i(0, 0, 0), Vector3i(5, 5, 5)), Box3i.byCorners(Vector3i(5, 0, 5), Vector3i(0, 5, 0)))
        // Size 3 from (1,1,1) ends at 1 + 3 - 1 = 3.
        assertEquals(Box3i(Vector3i(1, 1, 1), Vector3i(3, 3, 3)), Box3i.byDimension(Vector3i(1), Vector3i(3)))
    }

    @Test
    fun `a box may be empty, with no cells to iterate, but not inverted`() {
        // A max one below min gives size 0 on that axis. Two below is inverted: the constructor
        // throws on it, and createOrNull returns null.
        assertEquals(0, Box3i(Vector3i.ZERO, Vector3i(-1, 0, 0)).volume)
        assertThrows(Error::class.java) { Box3i(Vector3i.ZERO, Vector3i(-2, 0, 0)) }
        assertNull(Box3i.createOrNull(Vector3i.ZERO, Vector3i(-2, 0, 0)))
        val empty = Box3i.byDimension(Vector3i.ZERO, Vector3i(0, 2, 2))
        assertFalse(Box3Iterator(empty).hasNext())
        assertFalse(Box3FaceIterator(empty).hasNext())
    }

    @Test
    fun `subdivide of a box away from the origin gives eight octants that cover it`() {
        // 10..17 is 8 cells per axis, 512 in all, halved into eight 4-wide octants whose cells
        // together equal the box.
        val box = Box3i(Vector3i(10), Vector3i(17))
        val octants = box.subdivide()!!
        assertEquals(8, octants.size)
        assertTrue(octants.all { it.dimension == Vector3i(4) })
        val cells = octants.flatMap { it.iterator().asSequence().toList() }
        assertEquals(box.iterator().asSequence().toSet(), cells.toSet())
        assertEquals(512, cells.size)
        assertEquals(List(8) { 1 }, Box3i(Vector3i(10), Vector3i(11)).subdivide()!!.map { it.volume })
        // An x axis 1 cell wide can't be halved, so subdivide returns null.
        assertNull(Box3i(Vector3i(10), Vector3i(10, 11, 11)).subdivide())
    }

    @Test
    fun `touching boxes intersect in one cell thickness, apart boxes not at all`() {
        val box = Box3i(Vector3i(0), Vector3i(3))
        // Both boxes hold x = 3, so they share a slab one cell thick; a box starting at x = 5
        // leaves a gap, so there is no intersection.
        assertEquals(Box3i(Vector3i(3, 0, 0), Vector3i(3, 3, 3)), box.intersection(Box3i(Vector3i(3, 0, 0), Vector3i(6, 3, 3))))
        assertNull(box.intersection(Box3i(Vector3i(5, 0, 0), Vector3i(6, 3, 3))))
    }

    @Test
    fun `the box iterator skips the last cells where the step does not divide the size`() {
        // Step 2 over 0..3 visits 0 and 2 on each axis, 2³ = 8 cells.
        val cells = Box3Iterator(Box3i(Vector3i(0), Vector3i(3)), 2).asSequence().toList()
        assertEquals(8, cells.size)
        assertTrue(cells.all { it.x in setOf(0, 2) && it.y in setOf(0, 2) && it.z in setOf(0, 2) })
    }
}
