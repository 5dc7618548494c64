#version 150

uniform sampler2D Sampler0;
uniform float Intensity;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    // Red and blue are sampled apart, further the stronger the glitch.
    float offset = 0.012 * Intensity;
    vec4 color = texture(Sampler0, texCoord0);
    color.r = texture(Sampler0, texCoord0 + vec2(offset, 0.0)).r;
    color.b = texture(Sampler0, texCoord0 - vec2(offset, 0.0)).b;
    fragColor = vec4(color.rgb, 1.0) * vertexColor;
}
